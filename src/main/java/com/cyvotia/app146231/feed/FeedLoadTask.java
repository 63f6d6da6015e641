package com.cyvotia.app146231.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.feed.parse.FeedParseResult;
import com.cyvotia.app146231.listener.ResultListener;

/**
 * Runs downloadFeed off the main thread. onPostExecute then hands the stored feed and the result
 * code to the listener's onSuccess.
 */
final class FeedLoadTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        String as[] = (String[])aobj;
        // Kept in a field so that onPostExecute can read the code.
        result = FeedLoader.downloadFeed(context, as[0], listener);
        return result.getFeed();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Feed feed = (Feed)obj;
        if(listener != null)
        {
            ResultListener resultlistener = listener;
            int i = result.getCode();
            resultlistener.onSuccess(feed, Integer.valueOf(i));
        }
    }

    public FeedLoadTask(FeedLoader feedloader, Context context1, ResultListener resultlistener)
    {
        loader = feedloader;
        listener = resultlistener;
        context = context1;
    }

    final FeedLoader loader;
    private Context context;
    private ResultListener listener;
    private FeedParseResult result;
}
