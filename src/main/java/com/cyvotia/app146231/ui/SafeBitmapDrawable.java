/*
 * BitmapDrawable that skips drawing once its bitmap is null or recycled, and can recycle that
 * bitmap itself.
 */
package com.cyvotia.app146231.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

	private Bitmap bmp;

	public SafeBitmapDrawable(final Resources res, final Bitmap bitmap) {
		super(res, bitmap);
		this.bmp = bitmap;
	}

	@Override
	public void draw(final Canvas canvas) {
		// Drawing a recycled bitmap would fail, so the draw is silently skipped instead.
		if (bmp != null && !bmp.isRecycled()) {
			super.draw(canvas);
		}
	}

	public boolean isRecycled() {
		return (bmp == null || bmp.isRecycled());
	}

	/**
	 * After this call isRecycled returns true and draw becomes a no-op.
	 */
	public void recycle() {
		if (bmp != null) {
			bmp.recycle();
		}
	}

}
