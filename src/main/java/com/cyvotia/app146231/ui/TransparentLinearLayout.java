/*
 * LinearLayout that applies its own alpha value, from 0 to 255, to its background drawable before
 * drawing its children. The initial alpha comes from the first styled attribute, and it defaults
 * to fully opaque.
 */
package com.cyvotia.app146231.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app146231.AttrIds;

public class TransparentLinearLayout extends LinearLayout {

	private int alpha = 255;

	public TransparentLinearLayout(final Context context) {
		super(context);
	}

	public TransparentLinearLayout(final Context context,
			final AttributeSet attributeSet) {
		super(context, attributeSet);
		final TypedArray a = context.obtainStyledAttributes(attributeSet,
				AttrIds.attrIds);
		// Index 0 refers to the first entry of AttrIds.attrIds; without that attribute alpha stays
		// 255.
		alpha = a.getInteger(0, 255);
		a.recycle();
	}

	/**
	 * Returns the 0–255 value as a float, not the usual 0–1 view alpha.
	 */
	@Override
	public final float getAlpha() {
		return this.alpha;
	}

	public final void setAlpha(final int alpha) {
		this.alpha = alpha;
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		if (getBackground() != null) {
			// Set on every draw, so a changed alpha appears at the next redraw; setAlpha itself
			// does not request one.
			getBackground().setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}

}
