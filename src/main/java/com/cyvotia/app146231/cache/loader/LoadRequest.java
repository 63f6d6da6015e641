/*
 * Holds the Loadable to load, the listener to notify and the Context to load with. The constructor
 * sets all three once and they are only read after that: QueuedCache builds one per queued load
 * and LoadTask reads it.
 */
package com.cyvotia.app146231.cache.loader;

import android.content.Context;

import com.cyvotia.app146231.listener.ResultListener;

public final class LoadRequest {
	
	private ResultListener listener;
	private Loadable loadable;
	private Context context;
	
	public LoadRequest(){}
	
	public LoadRequest(Loadable loadable, ResultListener listener, Context context){
		this();
		this.listener = listener;
		this.loadable = loadable;
		this.context = context;
	}
	
	public final ResultListener getListener() {
    	return listener;
    }
	
	public final Loadable getLoadable() {
    	return loadable;
    }	

	public final Context getContext() {
    	return context;
    }
	
}
