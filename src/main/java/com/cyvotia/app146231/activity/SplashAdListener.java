package com.cyvotia.app146231.activity;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.ResultListener;

/**
 * Splash load listener: errors are reported, loaded and message callbacks are ignored, and success
 * posts message 10001 to the splash handler.
 */
final class SplashAdListener implements ResultListener
{
	SplashAdListener(SplashActivity activity)
	{
		this.activity = activity;
		timedOut = false;
	}

	final SplashActivity activity;
	/**
	 * SplashTimerThread sets this to true when it gives up and goes to main, so a later success
	 * posts nothing.
	 */
	boolean timedOut;

	public final void onError(Exception e, Integer id)
	{
		// send a report
		ErrorReporter.report(e);
	}

	public final void onLoaded(Object results, Integer id)
	{
		// ignore
	}

	public final void onMessage(String message)
	{
		// ignore
	}

	public final void onSuccess(Object results, Integer id)
	{
		if (!timedOut)
		{
			activity.getHandler()
				.sendEmptyMessage(10001);
		}
	}
}
