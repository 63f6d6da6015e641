/*
 * Contract for a feed store: cached and plain feed lookup, entity lookup, loads reported to a
 * ResultListener, and refresh.
 */
package com.cyvotia.app146231.feed;

import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.listener.ResultListener;

public interface FeedSource
{

    public abstract Feed getCachedFeed(String url);

    public abstract Entity getEntity(String feedUrl, String entityUrl);

    public abstract Feed getFeed(String url);

    public abstract void loadFeed(String url, ResultListener resultlistener);

    public abstract void refresh();
}
