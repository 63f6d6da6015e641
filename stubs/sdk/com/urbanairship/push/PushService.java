/*
 * Stand-in for the Urban Airship SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network: the device never registers for push.
 */
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that keeps the push connection; here it connects to nothing.
 */
public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
