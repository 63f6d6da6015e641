package com.cyvotia.app146231.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Any touch down on the video shows the controls and restarts their hide timer. Other actions do
 * nothing, and no event is consumed.
 */
final class VideoTouchListener implements OnTouchListener
{
	VideoTouchListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	final VideoViewActivityNew activity;

	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				activity.showControls();
				activity.scheduleHideTask();
			}
		}
		// this returns -false- because we want the events to bubble further.
		return false;
	}
}
