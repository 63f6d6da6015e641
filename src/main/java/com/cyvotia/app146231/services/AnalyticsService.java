/*
 * Sets up Crittercism crash reporting with app metadata at start, and runs a Flurry session around
 * user sessions, reporting errors and feed failures while that session is open. All Flurry work
 * happens only when the "flurry.enabled" flag is on. logError and notifyFailure also need
 * sessionActive, which onSessionStart sets and onSessionEnd clears. Every config read goes through
 * ServiceManager's config service, so that service has to be started first.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.config.ConfigProperties;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.util.ExceptionUtils;
import com.crittercism.app.Crittercism;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AnalyticsService extends ServiceBase
{
    private static final AnalyticsService instance = new AnalyticsService();

    /**
     * Read on first use from "flurry.id" and kept once it is non-null, so later config reloads do
     * not change it.
     */
    private String flurryId = null;
    private boolean sessionActive = false;
    
    @Override 
    protected final synchronized boolean initialize(Context context)
    {
        getFlurryId();

        final String crittercismId = ServiceManager.getInstance().getConfigService().getConfigManager().getProperty("crittercism.id");
        final String crittercismConsumerKey = ServiceManager.getInstance().getConfigService().getConfigManager().getProperty("crittercism.key");
        final String crittercismConsumerSecret = ServiceManager.getInstance().getConfigService().getConfigManager().getProperty("crittercism.secret"); 
        
        Crittercism.init(context.getApplicationContext(), crittercismId, crittercismConsumerKey, crittercismConsumerSecret);

        try
        {
        	AppConfig config = ServiceManager.getInstance().getConfigService().getConfig();
        	int appId = config.getPk();
        	// Metadata is sent only for a positive app id; a pk of 0, for example, skips it.
        	if(appId > 0)
        	{
        		JSONObject appMetadata = new JSONObject();
        		appMetadata.put("APP_ID", String.valueOf(appId));
        		appMetadata.put("BUILD_ID", config.getVersionNo());
        		appMetadata.put("USER_ID", config.getUser());
        		appMetadata.put("Display name", config.getDisplayName());
        		appMetadata.put("Revision", config.getBuildPk());
        		Crittercism.setMetadata(appMetadata);
        	}
        }
        catch(Exception e)
        {
        	// Any failure while building or sending the metadata is reported but does not fail
        	// startup; initialize still returns true.
        	ErrorReporter.report(e);
        }
        
        return true;
    }

    public final void logError(Throwable t)
    {
        if (isFlurryEnabled() && sessionActive)
        {
            final String errorMessage = t.getMessage();
            // Falls back to the exception's simple class name when it has no message, for example
            // "NullPointerException".
            String message = errorMessage == null ? t.getClass().getSimpleName() : errorMessage;
            
            String error = ExceptionUtils.stackTraceToString(t);
            
            // Keeps at most the first 255 characters, so a 400-character trace is cut to
            // characters 0 through 254.
            if (error != null && error.length() > 255)
            {
            	error = error.substring(0, 255);
            }
            
            com.flurry.android.e.a(message, error, t.getClass().getSimpleName());
        }
    }

    /**
     * Reports a failed feed load, under the same conditions as logError.
     */
    public final void notifyFailure()
    {
        if (isFlurryEnabled() && sessionActive)
        {
            com.flurry.android.e.a("Feed load failed", null, "FeedLoadFailure");
        }
    }

    @Override
    public final void onSessionStart(Context context) throws IOException
	{
    	super.onSessionStart(context);
    	
        if (isFlurryEnabled())
        {
            LogService.getLogger().info("Flurry start session");
            com.flurry.android.e.a();
            com.flurry.android.e.a(context, getFlurryId());

            AppConfig config = ServiceManager.getInstance().getConfigService().getConfig();
        	int appId = config.getPk();
        	if(appId > 0)
        	{
        		Map<String, String> appMetadata = new HashMap<String, String>();
        		appMetadata.put("APP_ID", String.valueOf(appId));
        		appMetadata.put("BUILD_ID", config.getVersionNo());
        		appMetadata.put("USER_ID", config.getUser());
        		appMetadata.put("Display name", config.getDisplayName());
        		appMetadata.put("Revision", config.getBuildPk());
        		com.flurry.android.e.a("SESSION", appMetadata);
        	}
            // Set even when no metadata was sent, so errors are reported during any session that
            // was started.
            sessionActive = true;
        }
    }

    @Override
    public final void onSessionEnd(final Context context) 
    {
    	super.onSessionEnd(context);
    	
        if (isFlurryEnabled())
        {
            // Skips ending a session that onSessionStart never opened, for example when the
            // session started while the flag was off.
            if (sessionActive)
            {
	            LogService.getLogger().info("Flurry end session");
	            
	            com.flurry.android.e.a(context);
	            sessionActive = false;
            }
        }
    }

    private final String getFlurryId()
    {
        if (flurryId == null)
        {
            flurryId = ServiceManager.getInstance().getConfigService().getConfigManager().getProperty("flurry.id");
        }
        return flurryId;
    }

    private static boolean isFlurryEnabled()
    {
        ConfigProperties cp = ServiceManager.getInstance().getConfigService().getConfigManager();
        // Returns false when the config manager is null, as it is after ConfigService stops, so
        // Flurry calls also stop then.
        return (cp != null) ? cp.getBoolean("flurry.enabled") : false;
    }
}
