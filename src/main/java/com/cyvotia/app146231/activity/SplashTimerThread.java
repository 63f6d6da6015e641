package com.cyvotia.app146231.activity;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.feed.FeedSource;
import com.cyvotia.app146231.services.FeedService;

final class SplashTimerThread
	extends Thread
{
	/**
	 * Wait until the time expires - every 100ms,
	 * check the feed loaded indicator.  If it is
	 * not set after time expires, go on to the 
	 * main activity.
	 */
	public SplashTimerThread(SplashActivity activity,
			int delayMillis,
			SplashAdListener listener)
	{
		this.activity = activity;
		this.delayMillis = delayMillis;
		this.listener = listener;
	}
	
	final SplashActivity activity;
	int delayMillis;
	SplashAdListener listener;
	
	public final void run()
	{
		long now = System.currentTimeMillis();
		// Polls every 100 ms until delayMillis has passed since startTime or the feed loads; an
		// interrupt only skips to the next check.
		while ((now - activity.startTime) < delayMillis
				&& !activity.feedLoaded)
		{
			try
			{
				Thread.sleep(100);
				now = System.currentTimeMillis();
			}
			catch (InterruptedException ie)
			{}
		}
		
		if (!activity.feedLoaded)
		{
			// start a reload, set the time out, 
			// then bring in the main activity
			FeedService svc = 
				ServiceManager.getInstance()
					.getFeedService();
			// Service and repository may be null; the refresh is then skipped but the app still
			// moves on.
			if (svc != null)
			{
				FeedSource fr =	svc.getFeedRepository();
				if (fr != null)
				{
					fr.refresh();
				}
			}
			
			// Mark the listener timed out before goToMain, so a late onSuccess no longer posts
			// 10001.
			listener.timedOut = true;
			activity.goToMain();
		}
	}
}
