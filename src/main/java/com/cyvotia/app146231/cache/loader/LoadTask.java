/*
 * Runs one LoadRequest as an AsyncTask. doInBackground loads the Loadable, stores the code on it
 * and calls onLoaded. Then onPostExecute calls onSuccess with the same code on the main thread.
 */
package com.cyvotia.app146231.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app146231.error.ErrorReporter;

public final class LoadTask extends AsyncTask<LoadRequest, Void, Integer> {
	
	/**
	 * doLoad sets this on the worker thread and onPostExecute reads it. If the request array was
	 * empty, indexing it throws before this is set, so no callback runs.
	 */
	private LoadRequest lastRequest_;
	
	@Override
	protected final Integer doInBackground(LoadRequest... requests) {		
		return doLoad(requests);
	}
	
	@Override
	protected final void onPostExecute(Integer result){
		if (lastRequest_ != null && lastRequest_.getListener() != null) {
		    lastRequest_.getListener().onSuccess(lastRequest_.getLoadable(), result);
		}
	}
	
	private Integer doLoad(LoadRequest... requests) {
    
	    Integer result;
	    
	    try {       
	        lastRequest_ = requests[0];
	        result = lastRequest_.getLoadable().load(lastRequest_.getContext(), lastRequest_.getListener());		    
	        lastRequest_.getLoadable().setResult(result);
		    
		    if (lastRequest_.getListener() != null) {
            lastRequest_.getListener().onLoaded(lastRequest_.getLoadable(), result);
		    }
	    }
	    catch (Exception ex) {
		    ErrorReporter.report(ex);
			// Any failure, including one thrown by load or onLoaded, returns 0x10000100. Masked
			// with 0x11000000 that gives 0x10000000, a fail-type code.
			result = 0x10000100;
        }
	    
	    return result;
    }

}
