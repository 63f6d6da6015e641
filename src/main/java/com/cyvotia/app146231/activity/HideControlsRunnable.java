package com.cyvotia.app146231.activity;

final class HideControlsRunnable implements Runnable
{
	HideControlsRunnable(HideControlsTimerTask task)
	{
		this.task = task;
	}

	final HideControlsTimerTask task;

	public final void run()
	{
		// Runs on the UI thread when HideControlsTimerTask fires, and hides the controls.
		task.activity.hideControls();
	}
}
