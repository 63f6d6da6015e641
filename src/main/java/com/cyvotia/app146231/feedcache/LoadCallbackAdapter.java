/*
 * Sits between FeedLoader's fetch and FeedLoadTask. It passes progress messages to the task's own
 * listener and stores errors in the task, while load and success notices are dropped because the
 * task reports those itself.
 */
package com.cyvotia.app146231.feedcache;

import com.cyvotia.app146231.listener.ResultListener;

/**
 * The {@link ResultListener} that a {@link FeedLoadTask} passes on while
 * fetching a feed. It forwards messages to the task's callback and keeps
 * errors in the task.
 */
final class LoadCallbackAdapter
        implements
        ResultListener {

    /**
     * The task to pass current parse operation status to.
     */
    final FeedLoadTask task;

    /**
     * Creates a new callback with the specified task to pass the current
     * operation status to.
     * 
     * @param task
     *            The task to pass the current operation status to.
     */
    LoadCallbackAdapter(FeedLoadTask task) {
        this.task = task;
    }

    @Override
    public void onLoaded(Object result, Integer resultCode) {
    }

    @Override
    public final void onSuccess(Object result, Integer resultCode) {
    }

    @Override
    public void onMessage(String message) {
        // FeedLoadTask builds this adapter only when it has a callback, so task.callback is set
        // whenever the task creates one.
        task.callback.onMessage(message);
    }

    @Override
    public final void onError(Exception exception, Integer resultCode) {
        task.exception = exception;
    }

}
