/*
 * Feed-specific queued cache that keys CacheFeedRef entries by feed URL. On load it links each
 * entry back to itself so the entry can reach the parser. It answers feed and entity lookups from
 * whatever is currently held. Limits for lifetime, capacity and reaping are read from
 * configuration when configure runs.
 */
package com.cyvotia.app146231.feed.cache;

import android.content.Context;

import com.cyvotia.app146231.config.ConfigProperties;
import com.cyvotia.app146231.cache.CachedResource;
import com.cyvotia.app146231.cache.loader.QueuedCache;
import com.cyvotia.app146231.feed.FeedSource;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.feed.parse.FeedParserStub;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.util.StorageUtils;

public final class FeedCache extends QueuedCache implements FeedSource {
    private FeedParserStub parser;

    @Override
    protected final boolean isDisabled() {
        return true;
    }


    @Override
    public final boolean load(Comparable key, CachedResource resource) {
        String url = (String) key;
        ((CacheFeedRef) resource).setCache(this);
        return super.load(url, resource);
    }

    protected FeedCache() {
        super(null, 0, 0);
    }

    public final FeedParserStub getParser() {
        return parser;
    }

    @Override
    public final Feed getFeed(String key) {
        CacheFeedRef ref = (CacheFeedRef) super.get(key);
        // Returns null both when the URL has no entry and when that entry's feed is not loaded.
        return ref != null ? ref.getFeed() : null;
    }

    @Override
    public final Feed getCachedFeed(String key) {
        return getFeed(key);
    }

    @Override
    public final Entity getEntity(String feedUrl, String entityUrl) {
        Feed feed = getFeed(feedUrl);
        // Searches the cached feed for the entry with the given URL, and returns null if the feed
        // is absent.
        return feed != null ? feed.findByUrl(entityUrl) : null;
    }

    @Override
    public final void loadFeed(String url, ResultListener listener) {
        super.load(url, new CacheListenerAdapter(this, listener));
    }

    @Override
    public final void configure(Context context) {
        super.configure(context);
        // TTL and reap cycle fall back to -1 when their keys are unset.
        setDefaultTtl(ConfigProperties.getInstance().getLongOrDefault("feed.cache.defaultTTL", -1L));
        // Which capacity key is used depends on whether external storage is mounted; both default
        // to 5242880 bytes (5 MiB).
        if (StorageUtils.isExternalStorageMounted())
            setMaxCapacityBytes(ConfigProperties.getInstance().getLongOrDefault("feed.cache.maxSDCapacityBytes", 5242880L));
        else
            setMaxCapacityBytes(ConfigProperties.getInstance().getLongOrDefault("feed.cache.maxCapacityBytes", 5242880L));
        setReapCycle(ConfigProperties.getInstance().getLongOrDefault("feed.cache.reapCycle", -1L));
    }
}
