/*
 * Keeps one image URL's cache entry, with only a scaled thumbnail held in memory. checkCache
 * restores it from disk and fetch gets it through the owning cache's BitmapLoader. The full bitmap
 * is written as PNG to getFile and the thumbnail beside it with a "_thumb" suffix. save recycles
 * the thumbnail and drops the drawable, also deleting the thumbnail file when saveRemote is set,
 * before deferring to the superclass. setCache must run before fetch, which reads the loader from
 * the cache.
 */
package com.cyvotia.app146231.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.cache.remote.RemoteCachePersistable;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.image.decode.BitmapResult;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.ui.SafeBitmapDrawable;
import com.cyvotia.app146231.util.BitmapUtils;
import com.cyvotia.app146231.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Cache entry for one image URL. Only the thumbnail stays in memory; the full bitmap lives on disk
 * and is recycled after each use, unless it already has the thumbnail's size and is the thumbnail.
 */
public final class ImageCacheRef extends RemoteCachePersistable {

	private BitmapCache cache;
	private SafeBitmapDrawable drawable;
	private Bitmap thumbnail;
	private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;
	/**
	 * Width in first and height in second of the latest full bitmap decoded from disk or fetched.
	 */
	private IntPair size;

	/**
	 * Decodes the full bitmap from disk on every call without keeping it; the caller owns the
	 * result, and gets null if the file is missing or an IOException or OutOfMemoryError was
	 * caught.
	 */
	public final SafeBitmapDrawable loadDrawable(Context context) {
		Bitmap bitmap = loadBitmapFromFile(context);
		return bitmap != null ? new SafeBitmapDrawable(ServiceManager.getInstance().getPlatformComponent().getResources(), bitmap) : null;
	}
	
	public final SafeBitmapDrawable getDrawable() {
		// Built lazily from the thumbnail, again once recycled, and dropped again by save().
		if ((drawable == null || drawable.isRecycled()) && thumbnail != null) {
			drawable = new SafeBitmapDrawable(ServiceManager.getInstance().getPlatformComponent().getResources(), thumbnail);
		}
		return drawable;
	}
	
	private final Bitmap loadBitmapFromFile(Context context) {
		Bitmap bitmap = null;
		final File bitmapFile = getFile(context);
		if (bitmapFile.exists()) {
			try {
				AdManagerService.getAdManager().info("Loading image from disk");
				bitmap = BitmapUtils.loadBitmap(bitmapFile);
				// updateSize ignores null, so a null decode leaves the previous size in place.
				updateSize(bitmap);
			} catch (IOException e) {
				ErrorReporter.report(e);
			} catch (OutOfMemoryError e) {
				ErrorReporter.report(e);
			}
		}
		return bitmap;
	}
	
	@Override
	public synchronized final boolean write(Context context) throws IOException {
		return saveThumbnail(context);
	}
	
	private File getThumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}
	
	/**
	 * Returns true whenever a thumbnail is in memory, even if its file already exists and is left
	 * untouched; false only when there is no thumbnail.
	 */
	private boolean saveThumbnail(Context context) throws IOException {
		boolean success = false;
		if (thumbnail != null) {
			success = true;
			File target = getThumbnailFile(context);
			if (!target.exists()) {
				OutputStream output = null;
				try {
					if (thumbnail != null) {
						output = new FileOutputStream(target);
						thumbnail.compress(Bitmap.CompressFormat.PNG, 90, output);
					} else {
						AdManagerService.getAdManager().error("Thumbnail is null, but CANNOT BE!");
						success = false;
					}
				} finally {
					if (output != null) {
						output.close();
					}
				}
			}
		}
		return success;
	}

	/**
	 * Writes only when the file does not exist yet; returns true if it already exists or was
	 * written, false when it is missing and in is null.
	 */
	private boolean saveBitmap(Context context, Bitmap in) throws IOException {
		boolean success = true;
		File target = getFile(context);
		if (!target.exists()) {
			if (in != null) {
				OutputStream output = null;
				try {
					output = new FileOutputStream(target);
					in.compress(Bitmap.CompressFormat.PNG, 90, output);
				} finally {
					if (output != null) {
						output.close();
					}
				}
			} else {
				success = false;
			}
		}
		return success;
	}

	@Override
	public final boolean isLoaded() {
		// Only a live thumbnail counts as loaded; the full bitmap never does.
		return thumbnail != null && !thumbnail.isRecycled();
	}

	@Override 
	public synchronized final boolean save(Context context, boolean saveRemote) {
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}
		drawable = null;
		// With the thumbnail file gone, a later checkCache rescales the thumbnail from the full
		// bitmap if that file still exists.
		if (saveRemote) {
			File target = getThumbnailFile(context);
			if (target.exists()) {
				target.delete();
			}
		}
		return super.save(context, saveRemote);
	}

	@Override
	protected final int checkCache(Context context) {
		int status;
		
		final File thumbnailFile = getThumbnailFile(context);

		Bitmap bitmap = null;
		try {
			bitmap = loadBitmapFromFile(context);
			try {
				if (thumbnailFile.exists()) {
					thumbnail = BitmapUtils.loadBitmap(thumbnailFile);
					status = 16777233;
				} else {
					if (bitmap != null) {
						thumbnail = BitmapUtils.scaleBitmap(bitmap, thumbnailWidth, thumbnailHeight);
						saveThumbnail(context);
						status = 16777233;
					} else {
						// no cached image on disk
						status = 268435457;
					}					
				}
			} finally {
				// The full bitmap is recycled unless scaling handed it back as the thumbnail.
				if (bitmap != null && bitmap != thumbnail) {
					bitmap.recycle();
				}
			}
		} catch (IOException e) {
			status = 268435473;
			ErrorReporter.report(e);
		} catch (OutOfMemoryError e) {
			status = 268435472;
			ErrorReporter.report(e);
		}
		return status;
	}

	@Override
	protected final int fetch(Context context, ResultListener resultListener) {
		int status;
		if (cache.getLoader() != null) {
			AdManagerService.getAdManager().info("Loading image from provider");
			Bitmap bitmap = null;
			BitmapResult result = (BitmapResult) cache.getLoader().fetch(this, resultListener);
			status = result.getCode();
			if (result.getBitmap() != null) {
				try {
					bitmap = result.getBitmap();
					if (bitmap != null) {
						updateSize(bitmap);
						try {
							saveBitmap(context, bitmap);
							// Scaled here, before finally recycles the full bitmap (unless it is the thumbnail).
							thumbnail = BitmapUtils.scaleBitmap(bitmap, thumbnailWidth, thumbnailHeight);
							saveThumbnail(context);
						} catch (IOException e) {
							status = 268435473;
							ErrorReporter.report(e);
						}
					}
				} finally {
					if (bitmap != null && bitmap != thumbnail) {
						bitmap.recycle();
					}
				}
			}
		} else {
			// requested before a loader was set on the cache
			status = 268435713;
		}
		return status;
	}

	/**
	 * Set by BitmapCache.load and ImageCacheRefFactory; fetch dereferences it.
	 */
	protected final void setCache(BitmapCache cache) {
		this.cache = cache;
	}

	/**
	 * Takes effect at the next scale in checkCache or fetch; an existing thumbnail or thumbnail
	 * file is not redone.
	 */
	public final void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public final void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	/**
	 * Never returns null; before any bitmap is measured the pair holds IntPair's defaults.
	 */
	public final IntPair getSize() {
		if (size == null) {
			size = new IntPair();
		}
		return size;
	}

	private final void updateSize(Bitmap bitmap) {
		if (bitmap != null) {
			if (size == null) {
				size = new IntPair();
			}
			size.first = bitmap.getWidth();
			size.second = bitmap.getHeight();
		}
	}

}
