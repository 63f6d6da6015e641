/*
 * Stand-in for the Socialize SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network, no sign-in, no action bar.
 */
package com.socialize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * Shows the action bar below a screen's layout; this stand-in adds no bar and hands back the
 * layout itself.
 */
public class ActionBarUtils {

	/**
	 * @param listener
	 *            unused; the app passes null.
	 */
	public static View showActionBar(Activity parent, int resId, Entity entity,
			ActionBarOptions options, Object listener) {
		return LayoutInflater.from(parent).inflate(resId, null);
	}
}
