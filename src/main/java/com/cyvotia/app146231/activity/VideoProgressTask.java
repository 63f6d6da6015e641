package com.cyvotia.app146231.activity;

final class VideoProgressTask implements Runnable
{
	VideoProgressTask(VideoProgressTimerTask task)
	{
		this.task = task;
	}

	final VideoProgressTimerTask task;

	public final void run()
	{
		// Runs on the UI thread when VideoProgressTimerTask fires, and hides the controls.
		task.activity.hideControls();
	}
}
