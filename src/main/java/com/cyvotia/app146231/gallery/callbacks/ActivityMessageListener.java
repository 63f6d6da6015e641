/*
 * A ResultListener that turns a load result into handler message 10005 on a BaseActivity and
 * reports errors. Success and message callbacks do nothing.
 */
package com.cyvotia.app146231.gallery.callbacks;

import android.content.Context;

import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.ResultListener;

public final class ActivityMessageListener implements ResultListener {
	
	private Context context;
	
	public ActivityMessageListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onSuccess(Object data, Integer requestId) {
		
	}
	
	@Override
	public void onLoaded(Object data, Integer requestId) {
		// A context that is not a BaseActivity has no handler here, so the load event is dropped.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler().sendEmptyMessage(10005);
		}
	}
	
	@Override
	public void onMessage(String message) {
		
	}
	
	@Override
	public void onError(Exception exception, Integer requestId) {
		ErrorReporter.report(exception);
	}
}
