/*
 * Keeps the activity's submit button enabled only while the message has a non-whitespace
 * character, checking after every edit. The other two callbacks do nothing.
 */
package com.cyvotia.app146231.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

	final MessagePostageActivity activity;

	MessageTextWatcher(final MessagePostageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		final String text = s.toString();
		// The text is trimmed, so text of only spaces or newlines, such as "  ", still counts as
		// empty. This matches the task constructor's own check.
		if(null == text ||  0 == text.trim().length()) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		
	}
}
