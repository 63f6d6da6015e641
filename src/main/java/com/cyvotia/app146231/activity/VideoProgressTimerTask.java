package com.cyvotia.app146231.activity;

import java.util.TimerTask;

final class VideoProgressTimerTask extends TimerTask
{
	VideoProgressTimerTask(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	final VideoViewActivityNew activity;

	public final void run()
	{
		// The timer fires off the UI thread, so hiding the controls is posted to it.
		this.activity.runOnUiThread(new VideoProgressTask(this));
	}
}
