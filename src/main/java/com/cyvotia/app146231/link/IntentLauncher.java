package com.cyvotia.app146231.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {

	/*
	 * Open the provided URL with an activity that can view it.
	 * 
	 * @return true if an activity was started, else false
	 */
	public static boolean open(final Context ctx, final String url) {
		// Null when no installed activity can view the URL, so startActivity never runs without a
		// handler.
		final Intent intent = resolve(ctx, url);
		boolean success = false;
		if (intent != null) {
			ctx.startActivity(intent);
			success = true;
		}
		return success;
	}

	/**
	 * Returns the ACTION_VIEW intent only if some activity resolves it, otherwise null.
	 */
	public static Intent resolve(final Context ctx, final String url) {
		final Uri link = Uri.parse(url);
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(link);
		return intent.resolveActivity(ctx.getPackageManager()) == null ? null
				: intent;
	}

}
