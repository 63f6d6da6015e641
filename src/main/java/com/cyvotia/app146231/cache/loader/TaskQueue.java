/*
 * Owns the single queue thread and the pending LoadRequests it drains. The thread itself sets
 * running and stopped. enqueue wakes it by notifying on the thread object it waits on. start must
 * be called before enqueue, which locks on that thread.
 */
package com.cyvotia.app146231.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class  TaskQueue {
    private QueueThread thread;
    LoadTask task;

    boolean running = false;
    boolean stopped = false;

    ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();

    public final boolean enqueue(LoadRequest request){
        synchronized (thread){
            boolean b = queue.add(request);
            thread.notifyAll();
            return b;
        }
    }

  
    public final void start(){
    	// Restarting first stops the old thread: it clears its flag, drops pending requests,
    	// cancels its task and wakes it so its loop can exit.
    	if (running) {
	        synchronized (thread){
	            running = false;
	            queue.clear();
	            cancelTask();
	            thread.notifyAll();
	        } 
    	}
        this.thread = new QueueThread(this);
        this.thread.setDaemon(true);
        this.thread.start();
        
    }

    public final boolean isStopped(){
        return stopped;
    }

    public final void cancelTask() {
        if (task != null){
            task.cancel(true);
        }
    }   


}
