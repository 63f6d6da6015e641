package com.cyvotia.app146231.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Basic lifecycle control for application services
 *
 */
public interface LifecycleService 
{
    /**
     * Start setup operations for the module
     *
     * @param context
     */
    void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
    
    /**
     * Stops this module
     *
     * @param context context
     */
    void stop(Context context) throws IOException;
    
    /**
     * Is this module running
     * @return
     */
    boolean isEnabled();
    
    /**
     * Not to be abused, but nice for any prep for user interactions
     * @param context
     * @throws IOException 
     */
    void onSessionStart(Context context) throws IOException;
    
    /**
     * Not to be abused, but nice for app termination or any variety of workups
     * @param context
     */
    void onSessionEnd(Context context);
    
    /**
     * Called when Android OnPause occurs to pause any operations
     * @param context
     */
    void onPause(Context context);
    
    /**
     * Called when Android OnResume occurs to resume any operations
     * @param context
     */
    void onResume(Context context);
}
