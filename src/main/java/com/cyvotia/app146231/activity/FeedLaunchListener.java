package com.cyvotia.app146231.activity;

import android.content.Intent;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.ResultListener;

final class FeedLaunchListener implements ResultListener
{
	FeedLaunchListener(FeedLaunchActivity activity, Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	final FeedLaunchActivity activity;
	final Intent intent;

	/**
	 * Errors are reported and the launch activity finishes, so the loading screen is left.
	 */
	public final void onError(Exception e, Integer id)
	{
		// send a report
		ErrorReporter.report(e);
		activity.finish();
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
		// Start the next screen before finishing this one; 0, 0 turns off the transition
		// animation.
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
