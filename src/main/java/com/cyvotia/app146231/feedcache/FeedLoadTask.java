/*
 * Loads one feed off the UI thread. It first reads the stored copy through FeedProvider, and only
 * when none exists and the device is online does it fetch the feed through FeedLoader.
 * Intermediate results go to the listener's onLoaded from the background thread, while the final
 * outcome goes through onSuccess or onError from onPostExecute. The exception field is shared with
 * LoadCallbackAdapter, which fills it during the fetch, and it decides whether a failure is
 * reported at the end.
 */
package com.cyvotia.app146231.feedcache;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.feed.parse.FeedParseResult;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.util.ConnectivityUtils;

/**
 * The task to execute feed loading logic outside the UI thread.
 * 
 */
final class FeedLoadTask extends AsyncTask<String, Void, Integer> {

    /**
     * The context in which the current Activity is running.
     */
    private Context context;

    /**
     * The feed provider that has created this task.
     */
    final FeedProvider loader;
 
    /**
     * The feed loaded.
     */
    private Feed feed;

    /**
     * The exception that has occurred during the feed loading process.
     */
    Exception exception;

    /**
     * The callback that needs to be notified of any results.
     */
    ResultListener callback;

    /**
     * Creates a new task with the specified callback.
     * 
     * @param parentLoader
     *            The feed provider that creates this task.
     * @param context
     *            The context in which the current Activity is running.
     * @param callback
     *            The callback that needs to be notified.
     */
    public FeedLoadTask(FeedProvider parentLoader, Context context,
            ResultListener callback) {
        this.loader = parentLoader;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected final Integer doInBackground(String... arg) {
        return loadFeedInBackground(arg);
    }

    /**
     * The method containing the feed loading logic. To be invoked by a
     * separate thread.
     * 
     * @param arg
     *            An array of strings; the first array element is a feed (or
     *            entity) URL.
     * @return The result code of the loading process.
     */
    private Integer loadFeedInBackground(String... arg) {
        Integer resultCode = 268435457;
        try {
            // The false flag asks for the stored feed with its entries, so a cached hit is
            // complete without a fetch.
            feed = FeedProvider.loadFeed(arg[0], false);

            FeedParseResult parseResult = null;
            if (feed != null) {
                // a stored feed is a success too: onPostExecute reports it through onSuccess
                resultCode = 16777216;
            } else {
                if (ConnectivityUtils.isConnected(context)) {
                    LoadCallbackAdapter proxyCallback = null;
                    // The adapter is created only when there is a callback, which lets it forward
                    // messages to that callback without a null check.
                    if (callback != null)
                        proxyCallback = new LoadCallbackAdapter(this);
    
                    parseResult = com.cyvotia.app146231.feed.FeedLoader.getInstance().fetchFeed(context,
                            arg[0], proxyCallback);
                    if (parseResult != null) {
                        resultCode = parseResult.getCode();
                    }
                } else {
                    // no network connection
                    resultCode = 268439824;
                }
            }
            if (callback != null) {
                if (feed != null) {
                    callback.onLoaded(feed, 16777216);
                } else {
                    if (parseResult != null) {
                        feed = parseResult.getFeed();
                        if (feed != null) {
                            callback.onLoaded(feed, 16777216);
                        } else {
                            // When the fetch adapter has recorded an exception, onLoaded is
                            // skipped here and the failure goes out through onError in
                            // onPostExecute instead.
                            if (exception == null)
                                callback.onLoaded(null, parseResult.getCode());
                        }
                    } else {
                        callback.onLoaded(null, resultCode);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one from the stored-feed read, is kept for onPostExecute; the
            // result code stays at whatever value it had reached.
            exception = e;
        }


        return resultCode;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        // 16777216 is 0x01000000, so this test passes when bit 24 is set and bit 28 is clear. The
        // starting value 268435457, which is 0x10000001, fails it and takes the error branch.
        if ((result & 0x11000000) == 16777216) {
            if (callback != null) {

                if (feed != null) {
                    callback.onSuccess(feed, 16777216);
                } else {
                    callback.onSuccess(null, 268435457);
                }
            }
        } else {
            // A failing code with no recorded exception produces no callback here, because the
            // listener has already had onLoaded from the background step.
            if (exception != null && callback != null) {
                callback.onError(exception, result);
            }
        }
    }
}
