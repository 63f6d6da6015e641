package com.cyvotia.app146231.activity;

import android.graphics.Rect;

import com.cyvotia.app146231.ui.CustomImageView;
import com.cyvotia.app146231.ui.CustomImageView.OnLayoutListener;

final class MainLayoutListener implements OnLayoutListener
{
	MainLayoutListener(MainActivity activity, CustomImageView view, Rect rect)
	{
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	final MainActivity activity;
	final CustomImageView view;
	final Rect rect;
	
	public final void onLayout(Rect bounds)
	{
		// Reruns updateTouchRect with the stored view and rect on every layout; the bounds argument is
		// unused.
		MainActivity.updateTouchRect(view, rect);
	}
}
