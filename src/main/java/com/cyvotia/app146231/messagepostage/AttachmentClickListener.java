/*
 * Opens the attachment source dialog on the owning activity whenever the button this listener is
 * set on is clicked.
 */
package com.cyvotia.app146231.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
	
	final MessagePostageActivity activity;

	AttachmentClickListener(final MessagePostageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.showDialog(MessagePostageActivity.ATTACHMENT_DIALOG_ID);
	}
	
}
