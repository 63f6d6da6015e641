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
		// Runs on the UI thread each time VideoProgressTimerTask fires.
		task.activity.updateVideoProgress();
	}
}
