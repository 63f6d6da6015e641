/*
 * Closes whichever dialog's button was pressed and ignores which button it was. The activity uses
 * it as the single button of its outcome message dialogs.
 */
package com.cyvotia.app146231.messagepostage;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final MessagePostageActivity activity;

	DialogDismissListener(final MessagePostageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
