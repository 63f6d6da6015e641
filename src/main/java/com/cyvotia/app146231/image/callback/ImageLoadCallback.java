/*
 * Listener for image loads that reports errors to ErrorReporter and ignores success and messages.
 * onLoaded is its only signal back to the UI.
 */
package com.cyvotia.app146231.image.callback;

import android.content.Context;

import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.ResultListener;

public final class ImageLoadCallback implements ResultListener {

	private Context context;
	
	public ImageLoadCallback(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onSuccess(Object source, Integer specifier) {
	}

	@Override
	public final void onError(Exception e, Integer specifier) {
		ErrorReporter.report(e);
	}

	@Override
	public final void onMessage(String msg) {
	}

	@Override
	public final void onLoaded(Object source, Integer specifier) {
		// Any other Context is ignored, so no message is sent.
		if (context instanceof BaseActivity) {
			// message id for "image loaded"
			((BaseActivity) context).getHandler().sendEmptyMessage(10004);
		}
	}
}
