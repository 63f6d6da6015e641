package com.cyvotia.app146231.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer.OnDrawerCloseListener;

import com.cyvotia.app146231.ui.CustomImageView;

final class MainDrawerCloseListener implements OnDrawerCloseListener
{
	MainDrawerCloseListener(MainActivity activity, CustomImageView view, Rect rect)
	{
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	final MainActivity activity;
	final CustomImageView view;
	final Rect rect;
	
	public final void onDrawerClosed()
	{
		// Makes the same updateTouchRect call, with the same view and rect, as the layout and open
		// listeners.
		MainActivity.updateTouchRect(view, rect);
	}
}
