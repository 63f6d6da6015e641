/*
 * Cache store whose load either answers a listener at once or hands the Loadable to a TaskQueue
 * thread that runs one LoadTask at a time. initialize must run before load, because it creates and
 * starts that queue.
 */
package com.cyvotia.app146231.cache.loader;

import android.content.Context;

import com.cyvotia.app146231.cache.CacheStore;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.services.AdManagerService;

public class QueuedCache extends CacheStore {

	private TaskQueue queue;
	
	/**
	 * Upper bound on load attempts per entry; zero or less turns the check off.
	 */
	private int maxAttempts = 5;
	
	public QueuedCache(Context context, int initialCapacity, int maxSize) {
		super(context, initialCapacity, maxSize);
	}
	
	@Override
	public void initialize(Context context) {
		super.initialize(context);
		queue = new TaskQueue();
		queue.start();
	}

	public final void refresh() {
		if (queue != null) {
		    // Cancels only the task in progress; requests already queued stay and run next.
		    queue.cancelTask();
		}
	}

	/**
	 * listener must not be null: it is called directly here, although LoadTask checks it.
	 */
	public final void load(Comparable key, ResultListener listener) {
		Loadable loadable = (Loadable) super.get(key);
		
		if (loadable != null){
			int result = loadable.getResult();
			// bDoLoad starts as isDisabled(); the result type and the attempt count are consulted
			// only when that is false.
			boolean bDoLoad = isDisabled();
			if (!bDoLoad){
				// the top bits of a result code hold its type
				boolean bSuccess = (loadable.getResult() & 0x11000000) == 0x01000000;
				if (!bSuccess){					
					// The test is strictly greater. With maxAttempts 5, a count of 5 passes, is
					// raised to 6 and loads; the next call sees 6 > 5 and answers with the stored
					// code.
					if (maxAttempts > 0 && loadable.getAttempts() > maxAttempts) {
						AdManagerService.getAdManager().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
					}
					else {
						bDoLoad = true;
					}
				}
				else {
					bDoLoad = bSuccess;
				}
			}
			
			if (!bDoLoad){				
				// The stored code goes to onLoaded then onSuccess on the calling thread, with
				// nothing queued.
				listener.onLoaded(loadable, result);
				listener.onSuccess(loadable, result);
			}
			else {
			    // A loadable already held in memory is reported with 0x01000010, a success-type code,
			    // and is never queued.
			    if (loadable.isLoaded()){
			        listener.onLoaded(loadable, 0x01000010);
			        listener.onSuccess(loadable, 0x01000010);
			    }

			    else {
    				// Counted before queueing, so each queued request adds one attempt whatever
    				// its outcome.
    				loadable.incrementAttempts();
    				// A stopped queue thread is replaced through start before the request is
    				// added.
    				if (queue.isStopped()) {
    				    AdManagerService.getAdManager().warn("CacheableLoadDataTaskQueue is dead!  Restarting");
                    	queue.start();
                    }          	
    				queue.enqueue(new LoadRequest(loadable, listener, context));
                }
			}
		}
		else {
		    // For an unknown key both callbacks get a null loadable and 0x10000001, whose masked
		    // top bits make it a fail-type code.
		    listener.onLoaded(null, 0x10000001);
            listener.onSuccess(null, 0x10000001);
		}
	}
	
	protected boolean isDisabled() {
	    return false;
	}

	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
