/*
 * Adapts a caller's ResultListener to cache callbacks. Success and load notifications arrive
 * carrying a CacheFeedRef, which is unwrapped to its Feed before being passed on, while messages
 * and errors are forwarded unchanged.
 */
package com.cyvotia.app146231.feed.cache;

import com.cyvotia.app146231.listener.ResultListener;

final class CacheListenerAdapter implements ResultListener {
    final FeedCache owner;
    final ResultListener callback;

    CacheListenerAdapter(FeedCache owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object data, Integer status) {
        // The cast assumes the data is a CacheFeedRef, and the forwarded Feed may be null if
        // nothing was parsed.
        callback.onSuccess(((CacheFeedRef) data).getFeed(), status);
    }

    @Override
    public final void onLoaded(Object data, Integer status) {
        callback.onLoaded(((CacheFeedRef) data).getFeed(), status);
    }

    @Override
    public final void onMessage(String message) { callback.onMessage(message); }

    @Override
    public final void onError(Exception ex, Integer status) { callback.onError(ex, status); }
}
