/*
 * Base for the app services. start runs initialize at most once until stop, and stop runs onStop
 * only if the service was started. The session, pause and resume hooks do nothing unless a
 * subclass overrides them.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Base service that is initialized once on start and notified once on stop.
 *
 */
public abstract class ServiceBase implements LifecycleService
{
	boolean started = false;
	
    @Override
    public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException
    {
        if (!started)
        {
        	// Stays false when initialize returns false or throws, so the next start tries again.
        	started = initialize(context);
        }
    }
    
    protected abstract boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
    
	@Override
	public void onSessionStart(Context context) throws IOException
	{
		//nothing
	}

	@Override
	public void onSessionEnd(Context context) 
	{
		//nothing
	}
    
    @Override
    public void onPause(Context context) 
    {
    	//nothing
    }
    
    @Override
    public void onResume(Context context) 
    {
    	//nothing
    }
    
    @Override
    public final void stop(Context context) throws IOException
    {
        if(started)
        {
        	// Cleared before onStop runs, so an onStop that throws still leaves the service
        	// stopped, and a later start initializes it again.
        	started = false;
        	onStop(context);
        }
    }

    protected void onStop(Context context) throws IOException
    {
        //nothing
    }
    
    @Override
    public boolean isEnabled()
    {
    	// Every service reports itself as enabled unless it overrides this.
    	return true;
    }
}
