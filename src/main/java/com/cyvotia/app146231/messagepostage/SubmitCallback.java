/*
 * Receives a submission task's outcome on the main thread and updates the activity reached through
 * the click listener. Failure swaps the progress dialog for the error dialog. Success swaps it for
 * the success dialog and resets the form.
 */
package com.cyvotia.app146231.messagepostage;

import android.view.View;

import com.cyvotia.app146231.StateListener;

final class SubmitCallback implements StateListener {

	final SubmitClickListener owner;

	SubmitCallback(final SubmitClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onStateCode(final int code) {
		// Stored before the dialog is built, because onCreateDialog reads errorCode to choose the
		// text.
		owner.activity.errorCode = code;
		owner.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG_ID);
		// built anew, so its message is this code's
		owner.activity.removeDialog(MessagePostageActivity.MESSAGE_SUBMISSION_ERROR_DIALOG_ID);
		owner.activity.showDialog(MessagePostageActivity.MESSAGE_SUBMISSION_ERROR_DIALOG_ID);
	}

	@Override
	public final void onStateChanged() {
		owner.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG_ID);
		owner.activity.showDialog(MessagePostageActivity.MESSAGE_SUBMIT_SUCCESS_DIALOG_ID);
		// Clearing the text also makes the watcher disable the submit button.
		owner.activity.messageText.setText("");
		owner.activity.attachmentFile = null;
		owner.activity.attachmentIndicator.setVisibility(View.GONE);
	}
}
