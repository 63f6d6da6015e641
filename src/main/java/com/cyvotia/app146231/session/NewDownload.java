/*
 * Session record for the one-off download event; it stays pending until delete marks it sent, and
 * the record is kept.
 */
package com.cyvotia.app146231.session;

import android.content.Context;

import java.io.IOException;

public class NewDownload extends Session {

	public NewDownload() {
		super("download", SessionType.DOWNLOAD);
	}

	@Override
	public final boolean isPending() {
		return !params.containsKey("sent");
	}

	@Override
	public final boolean delete(Context context) throws IOException {
		// The "sent" flag is persisted before returning, so after a restart isPending still
		// reports false for this record.
		params.put("sent", "true");
		write(context);
		// mark as sent and keep the file
		return false;
	}

}
