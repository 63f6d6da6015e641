/*
 * Wraps the Urban Airship push service so its own start logic runs only when the app config
 * supplies both a key and a secret. Errors from loading config, starting or destroying are logged
 * and not rethrown.
 */
package com.cyvotia.app146231.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.util.StringUtils;
import com.urbanairship.push.PushService;

@Deprecated
public class SafePushService  extends PushService {
	@Override
	public void onStart(Intent intent, int startId) {
		String uaKey = null;
		String uaSecret = null;
		try {
			// The config service is started before getConfig is read; any exception here leaves
			// both credentials null, so the start below is skipped.
			ServiceManager.getInstance().getConfigService().start(this);
			AppConfig config = ServiceManager.getInstance().getConfigService().getConfig();
			uaKey = config.getUrbanAirshipAppKey();
			uaSecret = config.getUrbanAirshipAppSecret();
		} catch (Exception e) {
			Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
		} 
		if (!StringUtils.isEmpty(uaKey) && !StringUtils.isEmpty(uaSecret)) {
			try {
				super.onStart(intent, startId);
			} catch (Exception e) {
				Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
			}
		} else {
			Log.w("CyvoTia", "Skipping UrbanAirship Service start");
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			// A failure during teardown is logged, not propagated.
			super.onDestroy();
		} catch (Exception e) {
			Log.w("CyvoTia", "Failed to destroy UrbanAirship Service", e);
		}
	}
}
