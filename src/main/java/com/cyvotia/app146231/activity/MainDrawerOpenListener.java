package com.cyvotia.app146231.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer.OnDrawerOpenListener;

import com.cyvotia.app146231.ui.CustomImageView;

final class MainDrawerOpenListener implements OnDrawerOpenListener
{
	MainDrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect)
	{
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	final MainActivity activity;
	final CustomImageView view;
	final Rect rect;
	
	public final void onDrawerOpened()
	{		
		// Makes the same updateTouchRect call, with the same view and rect, as the layout and close
		// listeners.
		MainActivity.updateTouchRect(view, rect);
	}
}
