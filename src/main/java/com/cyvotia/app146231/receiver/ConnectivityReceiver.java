package com.cyvotia.app146231.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.services.ConnectionState;
import com.cyvotia.app146231.services.ConnectivityService;
import com.cyvotia.app146231.util.ConnectivityUtils;

/**
 * Maps each connectivity broadcast to one of three states; the intent's contents are not read.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	public ConnectivityReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityService module = ServiceManager.getInstance().getConnectivityService();

		if (ConnectivityUtils.isAirplaneModeOn(context)) {
			AdManagerService.getAdManager().info("Airplane mode on");
			module.setConnectionState(ConnectionState.AIRPLANE_MODE);
		}
		else {
			// Outside airplane mode the state follows the active network.
			module.setConnectionState(ConnectivityUtils.isConnected(context)
					? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED);
		}
	}
}
