/*
 * Status object that also carries the Feed produced by a fetch, or null if none was parsed.
 */
package com.cyvotia.app146231.feed.parse;

import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.m.BaseStatus;

public final class FeedParseResult extends BaseStatus {
    private Feed feed;
    public final Feed getFeed() { return feed; }
    public final void setFeed(Feed feed) { this.feed = feed; }
}
