/*
 * Scroll listener that keeps the feed adapter disabled while the list moves, then re-enables it
 * when the list is idle.
 */
package com.cyvotia.app146231.feed;

import android.widget.AbsListView;

public final class FeedScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    public FeedScrollListener(FeedAdapter feedadapter)
    {
        adapter = feedadapter;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // On idle, if the adapter reports busy, it is resumed and redrawn. This picks up refreshes
        // that AdapterRefreshHandler paused during the scroll.
        if(scrollState != SCROLL_STATE_IDLE)
            adapter.setEnabled(false);
        else
        {
            adapter.setEnabled(true);
            if(adapter.isBusy())
            {
                adapter.resume();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private FeedAdapter adapter;
}
