/*
 * A ResultListener that posts handler message 10002 to its BaseActivity when data loads and
 * reports errors. Other callbacks are ignored.
 */
package com.cyvotia.app146231.gallery.callbacks;

import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.ResultListener;

public final class BaseActivityMessageListener implements ResultListener {
	
	private BaseActivity activity;
	
	public BaseActivityMessageListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object data, Integer requestId) {
		
	}
	
	@Override
	public void onLoaded(Object data, Integer requestId) {
		// No type check is needed because the constructor already takes a BaseActivity; the
		// message code differs from ActivityMessageListener's.
		activity.getHandler().sendEmptyMessage(10002);
	}
	
	@Override
	public void onMessage(String message) {
		
	}
	
	@Override
	public void onError(Exception exception, Integer requestId) {
		ErrorReporter.report(exception);
	}
}
