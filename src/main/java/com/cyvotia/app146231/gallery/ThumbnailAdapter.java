/*
 * Displays feed entries as fixed-size, centre-cropped thumbnail ImageViews. The size comes from
 * config in density-independent units and is scaled to pixels in the constructor. Each item view
 * is itself the ImageView that FeedAdapter loads images into, and the two bind hooks do nothing.
 */
package com.cyvotia.app146231.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.feed.FeedAdapter;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.gallery.callbacks.ActivityMessageListener;
import com.cyvotia.app146231.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedAdapter {
	
	/**
	 * Both sizes default to 64 and are read when the instance is created, after the FeedAdapter
	 * constructor returns.
	 */
	int thumbnailWidth =
		ServiceManager.getInstance().getConfigService().getConfigManager().getIntOrDefault("image.thumbnail.width", 64);
	int thumbnailHeight =
		ServiceManager.getInstance().getConfigService().getConfigManager().getIntOrDefault("image.thumbnail.height", 64);
	
	public ThumbnailAdapter(Context context, ActivityMessageListener messageListener) {
		super(context, messageListener);
		
		DisplayMetrics metrics = ServiceManager.getInstance().getPlatformComponent().getDisplayMetrics();
		// *= converts the float product back to int by truncation, so 64 at density 1.5 gives 96
		// and at density 1.33 gives 85.
		thumbnailWidth *= metrics.density;
		thumbnailHeight *= metrics.density;
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// This padding is 5 raw pixels, not scaled by density.
		view.setPadding(5, 5, 5, 5);
		return view;
	}

	@Override
	public void bindHolder(View view, ViewHolder holder) {
	}

	@Override
	public void bindEntity(ViewHolder holder, Entity entity) {
	}

	@Override
	public ImageView findImageView(View view) {
		return (ImageView) view;
	}
}
