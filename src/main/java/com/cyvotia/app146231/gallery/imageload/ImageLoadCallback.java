/*
 * Handles the message sent when an image for a URL finishes loading. It fetches the drawable from
 * the image cache, shows it with its title, and flips the ViewFlipper to the image or to the
 * failure child. The last drawable is kept in a static field so recycleCachedDrawable can free its
 * bitmap later.
 */
package com.cyvotia.app146231.gallery.imageload;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.handler.MessageHandler;
import com.cyvotia.app146231.image.cache.ImageCacheRef;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements MessageHandler {
	
	/**
	 * Shared by all instances. Each load replaces it, and recycleCachedDrawable releases
	 * whichever image was stored last.
	 */
	private static SafeBitmapDrawable cachedDrawable;
	
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView titleView;
	private String url;
	private String title;
	
	public ImageLoadCallback(ViewFlipper flipper, ImageView imageView,
		TextView titleView, String url, String title) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.titleView = titleView;
		this.url = url;
		this.title = title;
	}

	@Override
	public void handle(BaseActivity activity, Message message) {
		AdManagerService.getAdManager().info("Image [" + url + "] loaded");

		// The cache lookup uses the same URL this callback was built with.
		ImageCacheRef ref =
			(ImageCacheRef) ServiceManager.getInstance().getCacheService().getImageCache().get(url);
		// A miss clears the drawable from an earlier load, so the fallback child is shown.
		cachedDrawable = ref != null ? ref.loadDrawable(activity) : null;
		
		int child;
		// A recycled bitmap counts as a miss, so a drawable freed by recycleCachedDrawable is
		// never shown.
		if (cachedDrawable != null && !cachedDrawable.isRecycled()) {
			imageView.setImageDrawable(cachedDrawable);
			if (titleView != null) {
				titleView.setText(title);
			}
			
			// Child 1 shows the image and child 2 shows the failure case, so the flipper needs at
			// least three children.
			child = 1;
		} else {
			AdManagerService.getAdManager().warn("No valid reference for image [" + url + "]");
			child = 2;
		}
		
		flipper.setDisplayedChild(child);
	}
	
	/**
	 * The field is not cleared after the bitmap is recycled; the next handle call replaces it.
	 * System.gc only asks for a collection.
	 */
	public static void recycleCachedDrawable() {
		if (cachedDrawable != null) {
			cachedDrawable.getBitmap().recycle();
			System.gc();
		}
	}
}
