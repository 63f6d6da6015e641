/*
 * Sets up the Socialize library from the app config and forwards activity lifecycle calls to it.
 * Each lifecycle hook runs configure first, so whichever hook an activity calls first writes the
 * properties file and sets the pre-init config before Socialize sees the activity. createActionBar
 * shows a Socialize action bar for a content entry, or the plain header when Socialize is off or
 * fails. The URL it stores as entity metadata is what WebEntityLoader later reads back.
 */
package com.cyvotia.app146231.social;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.util.StringUtils;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class SocializeManager {
	static boolean initialized = false;

	private static void configure(Activity activity){
		if(!initialized) {
			AppConfig appConfig = ServiceManager.getInstance().getConfigService().getConfig();
			// A missing config or disabled Socialize returns with nothing set, but the caller's
			// Socialize lifecycle call still runs.
			if(appConfig == null || !appConfig.isSocializeEnabled()) return;
			File socializeProperties = activity.getFileStreamPath("socialize.properties");
			// The properties file is written only when it does not exist yet; the pre-init config is
			// set either way, so a later launch has it too.
			if(!socializeProperties.exists()){
				Properties props = new Properties();
				props.put("socialize.consumer.key", appConfig.getSocializeConsumerKey());
				props.put("socialize.consumer.secret",appConfig.getSocializeConsumerSecret());
				// The app id goes into the file only when non-empty, so a blank key leaves
				// facebook.app.id out.
				if(!StringUtils.isEmpty(appConfig.getThirdPartyKey())) {
					props.put("facebook.app.id",appConfig.getThirdPartyKey());
				}

				FileOutputStream fos = null;
				try {
					// A failed write is only logged, and setup
					// continues with the in-memory config below.
					fos = activity.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
					props.store(fos, null);
				} catch(Exception ex) {
					ex.printStackTrace();
				} finally {
					if(fos != null) {
						try {
							fos.close();
						} catch(IOException ex) {
							ex.printStackTrace();
						}
					}
				}
			}

			String consumerKey = appConfig.getSocializeConsumerKey();
			String consumerSecret = appConfig.getSocializeConsumerSecret();
			String facebookID = appConfig.getThirdPartyKey();

			SocializeConfig  socConfig = ConfigUtils.getPreInitConfig();
			// Registers WebEntityLoader by class name, so Socialize uses it to decide whether and
			// how to open a shared entity.
			socConfig.setProperty("socialize.entity.loader", WebEntityLoader.class.getName());

			socConfig.setSocializeCredentials(consumerKey, consumerSecret);
			socConfig.setFacebookAppId(facebookID);
		}
	}

	public static void onCreate(Activity activity, Bundle savedInstanceState){
		configure(activity);
		Socialize.onCreate(activity, savedInstanceState);
	}

	public static void onPause(Activity activity){
		configure(activity);
		Socialize.onPause(activity);
	}

	public static void onResume(Activity activity){
		configure(activity);
		Socialize.onResume(activity);
	}

	public static void onDestroy(Activity activity){
		configure(activity);
		Socialize.onDestroy(activity);
	}

	public static View createActionBar(Activity activity, int headerId, String url, String entryId, String name) {
		try{
			AppConfig appConfig = ServiceManager.getInstance().getConfigService().getConfig();
			// Any exception here, including one caused by a missing config, is printed and falls
			// through to the plain header below.
			if(appConfig.isSocializeEnabled()) {
				// The entry id becomes the entity key and the URL its metadata; WebEntityLoader
				// uses the metadata to find the cached feed and the key to find the entry in it.
				Entity entity = Entity.newInstance(entryId, name);
				entity.setMetaData(url);

				ActionBarOptions opts = new ActionBarOptions();
				opts.setAddScrollView(false);

				return ActionBarUtils.showActionBar(activity, headerId, entity, opts, null);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Without Socialize, inflate the plain header layout
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(headerId, null);
	}
}
