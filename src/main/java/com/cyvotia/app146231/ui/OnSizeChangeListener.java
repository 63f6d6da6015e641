/*
 * Callback receiving a view's new and previous width and height.
 */
package com.cyvotia.app146231.ui;

import android.view.View;

public abstract class OnSizeChangeListener {
	public abstract void onSizeChanged (View view, int w, int h, int oldw, int oldh);
}
