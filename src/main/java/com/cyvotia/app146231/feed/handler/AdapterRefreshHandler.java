/*
 * Message handler that redraws the feed adapter while it is enabled, and pauses it otherwise.
 */
package com.cyvotia.app146231.feed.handler;

import android.os.Message;

import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.feed.FeedAdapter;
import com.cyvotia.app146231.handler.MessageHandler;

public final class AdapterRefreshHandler
    implements MessageHandler
{

    public AdapterRefreshHandler(FeedAdapter feedadapter)
    {
        adapter = feedadapter;
    }

    @Override
    public final void handle(BaseActivity baseactivity, Message message)
    {
        // A disabled adapter means a scroll is in progress. FeedScrollListener resumes and redraws
        // it once the list is idle.
        if(adapter.isEnabled())
            adapter.notifyDataSetChanged();
        else
            adapter.pause();
    }

    private FeedAdapter adapter;
}
