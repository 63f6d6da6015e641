/*
 * Writes to Android's Log under one fixed tag, dropping messages ranked below the current level.
 * Level starts at 1 and only resetLevel assigns it, again to 1, so every message is written.
 */
package com.cyvotia.app146231.log;

import android.util.Log;

public final class AndroidLogger extends AbstractLogger {

	// 1 = debug, 2 = info, 3 = warn, 4 = error
	private int level = 1;
	
	@Override
	public final boolean isDebugEnabled() {
		// Each method logs when level is at most its own rank; at level 3, for example, warn and
		// error would log while debug and info are dropped.
		return level <= 1;
	}

	@Override
	public final void debug(String message) {
		if (level <= 1) {
			Log.d("Lumora", message);
		}
	}

	@Override
	public final void error(String message) {
		if (level <= 4) {
			Log.e("Lumora", message);
		}
	}

	@Override
	public final void error(String message, Throwable e) {
		if (level <= 4) {
			Log.e("Lumora", message, e);
		}
	}

	@Override
	public final void info(String message) {
		if (level <= 2) {
			Log.i("Lumora", message);
		}
	}

	@Override
	public final void warn(String message) {
		if (level <= 3) {
			Log.w("Lumora", message);
		}
	}

	@Override
	public final void warn(String message, Throwable e) {
		if (level <= 3) {
			Log.w("Lumora", message, e);
		}
	}

	public final void resetLevel() {
		level = 1;
	}
}
