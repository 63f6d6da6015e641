/*
 * AsyncTask wrapper that runs FeedLoader.downloadFeed for a single URL on a background thread,
 * then hands the loaded feed and result code to the listener on the UI thread.
 */
package com.cyvotia.app146231.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.feed.parse.FeedParseResult;
import com.cyvotia.app146231.listener.ResultListener;

final class FeedLoadTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        String urls[] = (String[])aobj;
        // Only the first URL is used. The full result is kept in a field so onPostExecute can read
        // its code.
        result = FeedLoader.downloadFeed(context, urls[0], listener);
        return result.getFeed();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Feed feed = (Feed)obj;
        if(listener != null)
        {
            listener.onSuccess(feed, Integer.valueOf(result.getCode()));
        }
    }

    public FeedLoadTask(FeedLoader feedloader, Context context, ResultListener resultlistener)
    {
        loader = feedloader;
        listener = resultlistener;
        this.context = context;
    }

    final FeedLoader loader;
    private Context context;
    private ResultListener listener;
    private FeedParseResult result;
}
