/*
 * A cached resource that loads itself. load returns a result code that is kept through setResult
 * and getResult, next to an attempt counter that QueuedCache checks.
 */
package com.cyvotia.app146231.cache.loader;

import android.content.Context;

import com.cyvotia.app146231.cache.CachedResource;
import com.cyvotia.app146231.listener.ResultListener;

public interface Loadable extends CachedResource {
    
	void setResult(int result);
	
	int load(Context context, ResultListener listener);
	
	int getResult();
	
	boolean isLoaded();
	
	void incrementAttempts();
	
	int getAttempts();
}
