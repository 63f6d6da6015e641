/*
 * Handler that hands every message to its BaseActivity's handleMessage, running on the Looper of
 * the thread that constructed it.
 */
package com.cyvotia.app146231.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
	
	final BaseActivity activity;
	
	ActivityHandler(final BaseActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		this.activity.handleMessage(msg);
	}
}
