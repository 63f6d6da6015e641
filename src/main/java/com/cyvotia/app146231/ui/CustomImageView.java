/*
 * ImageView that reports its layout bounds to an optional listener after each layout pass. The
 * bounds Rect is only updated when layout reports a change. Otherwise the listener receives the
 * previous values again.
 */
package com.cyvotia.app146231.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	public interface OnLayoutListener {

		public void onLayout(Rect bounds);
	}

	private OnLayoutListener onLayoutListener;

	/**
	 * One Rect instance is reused for every callback, so a listener that keeps it sees later
	 * changes; copy it to keep a snapshot.
	 */
	private final Rect bounds = new Rect();

	public CustomImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(final Context context) {
		super(context);
	}

	@Override
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (onLayoutListener != null) {
			// Bounds are recorded only while a listener is set, so a listener attached after a
			// changed layout gets stale or all-zero bounds until the next layout that changes.
			if (changed) {
				bounds.left = left;
				bounds.top = top;
				bounds.right = right;
				bounds.bottom = bottom;
			}
			// Called on every layout pass, changed or not.
			onLayoutListener.onLayout(bounds);
		}
	}

	public final OnLayoutListener getOnLayoutListener() {
		return onLayoutListener;
	}

	public final void setOnLayoutListener(final OnLayoutListener listener) {
		this.onLayoutListener = listener;
	}

}
