/*
 * Starts one submission per click. It shows the progress dialog, then runs a MessageSubmitTask
 * with the current URL, text and attachment, whose callback later closes that dialog.
 */
package com.cyvotia.app146231.messagepostage;

import android.view.View;

import com.cyvotia.app146231.StateListener;
import com.cyvotia.app146231.util.ConnectivityUtils;

final class SubmitClickListener implements View.OnClickListener {
	
	final MessagePostageActivity activity;

	SubmitClickListener(final MessagePostageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final StateListener callback = new SubmitCallback(this);
		activity.showDialog(MessagePostageActivity.PROGRESS_DIALOG_ID);
		final String message = activity.messageText.getText().toString();
		final MessageSubmitTask task = new MessageSubmitTask(activity.postUrl, message, activity.attachmentFile, callback);
		// The replacement client must be set before execute, since the task uses it on the worker
		// thread.
		if(activity.allowUntrustedSsl) {
		task.setHttpClient(ConnectivityUtils.createHttpClient());
		}
		task.execute();
	}
	
}
