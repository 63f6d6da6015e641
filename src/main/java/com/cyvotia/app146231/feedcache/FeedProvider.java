/*
 * Serves feeds and entities from local storage through the FeedLoader singleton and starts
 * background loads for missing feeds. The synchronous getters catch and report every failure and
 * return null, so null means either nothing is stored or the read failed. loadFeed with a listener
 * keeps at most one FeedLoadTask per provider, cancelling the previous one before starting the
 * next.
 */
package com.cyvotia.app146231.feedcache;

import android.content.Context;

import com.cyvotia.app146231.feed.FeedSource;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.ResultListener;

import java.sql.SQLException;
import java.util.List;

/**
 * An implementation of {@link FeedSource} that reads stored feeds and loads
 * missing ones in a background task.
 * 
 */
public final class FeedProvider implements FeedSource {

    /**
     * The context in which the current Activity is running.
     */
    private Context context;

    /**
     * The task that will be responsible for executing feed loading logic.
     */
    private FeedLoadTask loadTask;

    /**
     * Reads the stored feed for the specified URL.
     * 
     * @param url
     *            The feed (or entity) URL.
     * @param cacheOnly
     *            Whether the entries of the feed should be left out.
     * @return {@link Feed} object, with its {@link Entity entities} unless
     *         cacheOnly is set, or null if there is no stored feed.
     */
    static Feed loadFeed(String url, boolean cacheOnly)
            throws SQLException {
        Feed feed = com.cyvotia.app146231.feed.FeedLoader.getInstance()
                .getFeedByUrl(url);
        // Entries need a second query, which is skipped for cacheOnly calls and for unknown URLs.
        if (feed != null && !cacheOnly) {
            List<Entity> entities = com.cyvotia.app146231.feed.FeedLoader.getInstance().getFeedEntries(
                    feed);
            feed.setEntries(entities);
        }
        return feed;
    }

    /**
     * Creates a new feed provider which will be able to use the specified
     * context when necessary.
     * 
     * @param context
     *            The context in which the current Activity is running.
     */
    public FeedProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Feed getFeed(String url) {
        Feed result = null;
        try {
            result = loadFeed(url, false);
        }
        catch (Exception e) {
            ErrorReporter.report(e);
        }
        return result;
    }

    @Override
    public final Feed getCachedFeed(String url) {
        Feed result = null;
        try {
            result = loadFeed(url, true);
        }
        catch (Exception e) {
            ErrorReporter.report(e);
        }
        return result;
    }

    @Override
    public final Entity getEntity(String parentFeedUrl, String entityUrl) {
        Entity entity = null;
        try {
            // Only the entity URL is used for the lookup; parentFeedUrl plays no part.
            entity = com.cyvotia.app146231.feed.FeedLoader.getInstance().getEntityByUrl(
                    entityUrl);
        }
        catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return entity;
    }

    @Override
    public final void loadFeed(String url, ResultListener listener) {
        if (loadTask != null) {
            // An earlier task that is still running is cancelled, and a cancelled AsyncTask does
            // not call onPostExecute, so its listener gets no final onSuccess or onError.
            refresh();
        }
        // A new task is made each time because an AsyncTask instance can be executed only once.
        loadTask = new FeedLoadTask(this, context, listener);
        loadTask.execute(new String[] { url });
    }

    /**
     * Cancels the load task if there is one.
     */
    @Override
    public final void refresh() {
        if (loadTask != null) {
            // The true argument lets the framework interrupt the background thread; dropping the
            // reference makes the next loadFeed start clean.
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
