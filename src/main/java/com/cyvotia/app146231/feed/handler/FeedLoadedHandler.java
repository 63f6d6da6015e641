package com.cyvotia.app146231.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.feed.FeedAdapter;
import com.cyvotia.app146231.feed.FeedScrollListener;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.handler.MessageHandler;
import com.cyvotia.app146231.services.AdManagerService;

import java.util.List;

/**
 * Binds the feed named in the message to the adapter and list. A loadedViewId below 0 leaves the
 * current view on screen.
 */
public final class FeedLoadedHandler
    implements MessageHandler
{

    public FeedLoadedHandler(FeedAdapter feedadapter, int i)
    {
        adapter = feedadapter;
        loadedViewId = i;
    }

    @Override
    public final void handle(BaseActivity baseactivity, Message message)
    {
        Bundle bundle = message.getData();
        String s = bundle.getString("url");
        int i = bundle.getInt("view");
        int j = bundle.getInt("section_view");
        AdManagerService admanagerservice = AdManagerService.getAdManager();
        StringBuilder stringbuilder = (new StringBuilder("Feed [")).append(s).append("] loaded");
        admanagerservice.info(stringbuilder.toString());
        AbsListView abslistview = (AbsListView)baseactivity.findViewById(i);
        View view = baseactivity.findViewById(j);
        // Both slider views are looked up inside the section view and may be absent, so each is
        // null-checked.
        View view1 = view.findViewById(R.id.slider_refresh);
        if(view1 != null)
            view1.setVisibility(0);
        View view2 = view.findViewById(R.id.slider_progress);
        if(view2 != null)
            view2.setVisibility(8);
        Feed feed = ServiceManager.getInstance().getFeedService().getFeedRepository().getFeed(s);
        // A new listener is created on every load and replaces the previous one on the list.
        scrollListener = new FeedScrollListener(adapter);
        abslistview.setOnScrollListener(scrollListener);
        if(feed != null)
        {
            adapter.setFeed(feed);
            adapter.setFeedName(s);
            List list = feed.getEntries();
            // Missing or empty entries are only logged. The adapter still receives the list, even
            // when it is null.
            if(list == null || list.size() == 0)
            {
                AdManagerService admanagerservice1 = AdManagerService.getAdManager();
                StringBuilder stringbuilder1 = (new StringBuilder("No entries for feed [")).append(s).append("]");
                admanagerservice1.warn(stringbuilder1.toString());
            }
            adapter.setEntries(list);
            adapter.reset();
            adapter.notifyDataSetChanged();
            ((AdapterView)abslistview).setAdapter(adapter);
            if(loadedViewId >= 0)
                ServiceManager.getInstance().getViewSwitcherComponent().showView(loadedViewId);
        } else
        {
            AdManagerService admanagerservice2 = AdManagerService.getAdManager();
            StringBuilder stringbuilder2 = (new StringBuilder("No reference for feed [")).append(s).append("]");
            admanagerservice2.error(stringbuilder2.toString());
            // With no stored feed, the error view is shown only when loadedViewId is 0 or more.
            if(loadedViewId >= 0)
                ServiceManager.getInstance().getViewSwitcherComponent().showView(R.id.errorview);
        }
    }

    private FeedAdapter adapter;
    private int loadedViewId;
    private FeedScrollListener scrollListener;
}
