/*
 * Handles an Android Message on behalf of a given BaseActivity.
 */
package com.cyvotia.app146231.handler;

import android.os.Message;

import com.cyvotia.app146231.activity.BaseActivity;

public interface MessageHandler {
	public void handle(BaseActivity activity, Message m);
}
