/*
 * Status that also carries the decoded bitmap; the bitmap stays null when decoding fails, and
 * ImageCacheRef.fetch then stores nothing.
 */
package com.cyvotia.app146231.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app146231.m.BaseStatus;

public final class BitmapResult extends BaseStatus {

	private Bitmap bitmap;

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
