/*
 * Message handler that runs when a feed load finishes. It reads url, list view id and section view
 * id from the message and restores the refresh button. It then looks up the feed in the repository
 * and, when found, loads its entries into the adapter and attaches it to the list. A negative
 * loadedViewId skips every view switch.
 */
package com.cyvotia.app146231.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.feed.FeedAdapter;
import com.cyvotia.app146231.feed.FeedScrollListener;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.handler.MessageHandler;
import com.cyvotia.app146231.services.AdManagerService;

import java.util.List;

public final class FeedLoadedHandler
    implements MessageHandler
{

    public FeedLoadedHandler(FeedAdapter feedadapter, int loadedViewId)
    {
        adapter = feedadapter;
        this.loadedViewId = loadedViewId;
    }

    @Override
    public final void handle(BaseActivity baseactivity, Message message)
    {
        Bundle bundle = message.getData();
        String url = bundle.getString("url");
        int listViewId = bundle.getInt("view");
        int sectionViewId = bundle.getInt("section_view");
        AdManagerService.getAdManager().info("Feed [" + url + "] loaded");
        AbsListView listView = (AbsListView)baseactivity.findViewById(listViewId);
        View sectionView = baseactivity.findViewById(sectionViewId);
        // Both slider views are null-checked, because the section view may not contain them.
        View refreshView = sectionView.findViewById(R.id.slider_refresh);
        if(refreshView != null)
            refreshView.setVisibility(View.VISIBLE);
        View progressView = sectionView.findViewById(R.id.slider_progress);
        if(progressView != null)
            progressView.setVisibility(View.GONE);
        Feed feed = ServiceManager.getInstance().getFeedService().getFeedRepository().getFeed(url);
        // A new scroll listener is attached on every load, replacing the previous one on that
        // list.
        scrollListener = new FeedScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        if(feed != null)
        {
            adapter.setFeed(feed);
            adapter.setFeedName(url);
            List list = feed.getEntries();
            // An empty or missing entry list is only logged and is still passed to the adapter.
            if(list == null || list.size() == 0)
            {
                AdManagerService.getAdManager().warn("No entries for feed [" + url + "]");
            }
            adapter.setEntries(list);
            adapter.reset();
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            if(loadedViewId >= 0)
                ServiceManager.getInstance().getViewSwitcherComponent().showView(loadedViewId);
        } else
        {
            AdManagerService.getAdManager().error("No reference for feed [" + url + "]");
            if(loadedViewId >= 0)
                ServiceManager.getInstance().getViewSwitcherComponent().showView(R.id.errorview);
        }
    }

    private FeedAdapter adapter;
    private int loadedViewId;
    private FeedScrollListener scrollListener;
}
