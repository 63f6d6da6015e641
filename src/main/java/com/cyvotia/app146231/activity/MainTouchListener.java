/*
 * Touch handler that refreshes the main content when a finger goes down inside rect. Other
 * actions, and touches outside rect, return false, so the event is not consumed.
 */
package com.cyvotia.app146231.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.cyvotia.app146231.services.AdManagerService;

final class MainTouchListener implements OnTouchListener
{
	MainTouchListener(MainActivity activity, Rect rect)
	{
		this.activity = activity;
		this.rect = rect;
	}

	final MainActivity activity;
	final Rect rect;
	
	public final boolean onTouch(View v, MotionEvent e)
	{
		// a touch down inside the refresh area refreshes the content
		boolean result = false;
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (AdManagerService.getAdManager().isDebugEnabled())
			{
				AdManagerService.getAdManager().debug("Slider touch at [" + 
						(int)e.getRawX() + "," + 
						(int)e.getRawY() + "]");
			}
			// Raw coordinates are relative to the screen, so rect must hold screen coordinates.
			// For example, a press at (100, 50) refreshes only if rect covers that point.
			if (rect.contains((int) e.getRawX(), 
					(int) e.getRawY()))
			{
				if (AdManagerService.getAdManager().isDebugEnabled())
				{
					AdManagerService.getAdManager().debug("Refresh touched");
				}
				activity.refreshContent();
				result = true;
			}
		}
		return result;
	}
}
