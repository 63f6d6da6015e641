/*
 * Application entry point that starts the configuration module when the process is created. If the
 * loaded config has both push credentials, it configures Urban Airship in production mode,
 * launches it and enables push. Any exception in this setup is printed and swallowed, so app
 * startup continues either way.
 */
package com.cyvotia.app146231;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.services.ConfigService;
import com.cyvotia.app146231.util.StringUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class CyvoTiaApplication extends Application {

	@Override
	public void onCreate() {
	    super.onCreate();
	    
	    try{
	    	// Only the config module is started here, not the whole ServiceManager; getConfig
	    	// below depends on this start having run.
	    	ServiceManager.getInstance().getConfigService().start(this);
			
		    ConfigService cs = ServiceManager.getInstance().getConfigService();
		    AppConfig appConfig = cs.getConfig();
		    
		    String key = appConfig.getUrbanAirshipAppKey();
		    String secret = appConfig.getUrbanAirshipAppSecret();
	    
		    // Key and secret must both be non-empty. If either is missing, push setup is skipped
		    // and only a warning is logged.
		    if (! StringUtils.isEmpty(key) && ! StringUtils.isEmpty(secret)) {
				AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
				options.transport = "helium";
				options.productionAppKey = key;
				options.productionAppSecret = secret;
				options.iapEnabled = false;
				options.inProduction = true;
				
				UAirship.takeOff(this, options);
				
				PushManager.enablePush();
						
				Log.i("Buildkit", "UA App ID: " + PushManager.shared().getPreferences().getPushId());
			}
			else{
				Log.w("Buildkit", "No key or secret found to Urban Airship config");
			}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	}
}
