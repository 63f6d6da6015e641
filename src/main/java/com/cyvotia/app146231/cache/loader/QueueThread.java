package com.cyvotia.app146231.cache.loader;

import com.cyvotia.app146231.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Worker loop. It blocks on each LoadTask until it finishes, so only one load is ever in flight.
 */
final class QueueThread extends Thread {

    final TaskQueue owner;
 
  	public QueueThread(TaskQueue owner){
        super("CacheableLoadDataTaskQueue");
        this.owner = owner;
    }

    @Override
    public final void run(){
        owner.running = true;
        owner.stopped = false;

        while (owner.running){
            while ( ! owner.queue.isEmpty() ) {
                LoadRequest request = (LoadRequest) owner.queue.poll();
                owner.task = new LoadTask();
                owner.task.execute(request);              
                try {
                	// Blocks this thread until doInBackground returns or the task is cancelled.
                	// Every failure is caught so the loop keeps going.
                	owner.task.get();
                }
                catch (InterruptedException e){
                	// Parent thread was interrupted waiting for the task
                }
                catch (CancellationException e){
                	// task was cancelled
                }
                catch (ExecutionException e){
                	// the task actually threw an exception
                	ErrorReporter.report(e);
                }
                catch (Exception e){
                	ErrorReporter.report(e);
                }
            }

            // Sleeps on this thread's monitor, the same object enqueue and start notify, and only
            // while the queue is still meant to run and nothing was enqueued since it was found empty.
            if (owner.running){ // could have been killed in the meantime
                synchronized (this){
                    if (owner.running && owner.queue.isEmpty()){
                        try{
                            wait();
                        } catch (InterruptedException e){}
                    }

                }
            }
        }
        // Set once the loop exits, so QueuedCache.load can see the queue is dead and restart it.
        owner.stopped = true;
    }


}
