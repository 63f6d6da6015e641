/*
 * Loads feeds and stores them through the ORMLite database helper. loadFeed and loadAlbum switch
 * the activity to the loader view and ask the feed repository to load a URL, with a
 * FeedLoadCallback reporting back. downloadFeed fetches and parses a URL, then inserts the feed if
 * it is new and synchronizes its entries. It then reloads the filtered entries from the database
 * and updates the stored feed before reporting to the listener. Only loadFeed keeps state: the
 * callback of the latest feed load, which the next call cancels.
 */
package com.cyvotia.app146231.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.cache.ResultMessages;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.feed.callback.FeedLoadCallback;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.feed.components.FeedEntity;
import com.cyvotia.app146231.feed.parse.FeedParseResult;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.m.FixedUrlSource;
import com.cyvotia.app146231.services.AdManagerService;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader
{

    public FeedLoader()
    {
    }

    public static final FeedLoader getInstance()
    {
        return instance;
    }

    /**
     * Switches the slider to its progress state and shows the loader view. It then starts a
     * repository load whose callback sends 10001 on success and 10006 on error, with the feed view
     * as its target.
     */
    public final FeedLoadCallback loadFeed(BaseActivity baseactivity, String url, String section, boolean reportErrors)
    {
        AdManagerService.getAdManager().info("Loading feed [" + url + "]");
        ((TextView)baseactivity.findViewById(R.id.slider_text)).setText("Loading...");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        // Cancelling stops the earlier callback from posting loaded or progress messages for a
        // load that has been replaced. The repository is refreshed before the new load starts.
        if(currentCallback != null)
        {
            currentCallback.cancel();
            ServiceManager.getInstance().getFeedService().getFeedRepository().refresh();
        }
        ServiceManager.getInstance().getViewSwitcherComponent().showView(R.id.loaderview);
        currentCallback = new FeedLoadCallback(baseactivity, url, section, R.id.feedview, 10001, 10006, reportErrors);
        ServiceManager.getInstance().getFeedService().getFeedRepository().loadFeed(url, currentCallback);
        return currentCallback;
    }

    /**
     * Album loads are not stored in currentCallback, so a later load never cancels them. The slider
     * progress and refresh views are left unchanged.
     */
    public static void loadAlbum(BaseActivity baseactivity, String url, String section, boolean reportErrors)
    {
        AdManagerService.getAdManager().info("Loading album [" + url + "]");
        ((TextView)baseactivity.findViewById(R.id.slider_text)).setText("Loading...");
        ServiceManager.getInstance().getViewSwitcherComponent().showView(R.id.loaderview);
        // Same flow as loadFeed, but the target is the album view and the success message code is
        // 10003.
        FeedLoadCallback feedloadcallback = new FeedLoadCallback(baseactivity, url, section, R.id.albumview, 10003, 10006, reportErrors);
        ServiceManager.getInstance().getFeedService().getFeedRepository().loadFeed(url, feedloadcallback);
    }

    /**
     * Returns the first feed row whose url column matches, or null when there is none.
     */
    public static Feed getFeedByUrl(String url)
        throws SQLException
    {
        Dao dao = getFeedDao();
        return (Feed)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    public static Entity getEntityByUrl(String url)
        throws SQLException
    {
        OrmLiteSqliteOpenHelper ormlitesqliteopenhelper = ServiceManager.getInstance().getDatabaseComponent().getHelper();
        Dao dao = ormlitesqliteopenhelper.getDao(Entity.class);
        return (Entity)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao getFeedDao()
        throws SQLException
    {
        OrmLiteSqliteOpenHelper ormlitesqliteopenhelper = ServiceManager.getInstance().getDatabaseComponent().getHelper();
        return ormlitesqliteopenhelper.getDao(Feed.class);
    }

    /**
     * A subquery picks the entity_id values linked to this feed. The query then returns entities
     * whose url is in that set and whose status is not 1, newest pubdate first, with ties broken
     * by dateCreated ascending.
     */
    public static List getFeedEntries(Feed feed)
        throws SQLException
    {
        OrmLiteSqliteOpenHelper ormlitesqliteopenhelper = ServiceManager.getInstance().getDatabaseComponent().getHelper();
        Dao entityDao = ormlitesqliteopenhelper.getDao(Entity.class);
        Dao feedEntityDao = ormlitesqliteopenhelper.getDao(FeedEntity.class);
        QueryBuilder entityIdQuery = feedEntityDao.queryBuilder();
        entityIdQuery.selectColumns((new String[] {
            "entity_id"
        }));
        entityIdQuery.where().eq("feed_id", feed.getId());
        QueryBuilder entityQuery = entityDao.queryBuilder();
        entityQuery.where().in("url", entityIdQuery).and().ne("status", Integer.valueOf(1));
        entityQuery.orderBy("pubdate", false);
        entityQuery.orderBy("dateCreated", true);
        return entityDao.query(entityQuery.prepare());
    }

    /**
     * Non-blocking variant: the download runs in a FeedLoadTask, and results reach the listener
     * through its callbacks.
     */
    public final void loadFeedInBackground(Context context, String url, ResultListener resultlistener)
    {
        (new FeedLoadTask(this, context, resultlistener)).execute(new String[] { url });
    }

    /**
     * Blocking variant: runs the download on the calling thread and returns its result.
     */
    public final FeedParseResult fetchFeed(Context context, String url, ResultListener resultlistener)
    {
        return downloadFeed(context, url, resultlistener);
    }

    /**
     * Never returns null. On a SQLException the error is reported and the listener gets onError
     * with code 0x10001011. If no fetch result exists yet, a new result with code 0x10000001 and
     * no feed is returned.
     */
    static FeedParseResult downloadFeed(Context context, String url, ResultListener resultlistener)
    {
        FeedParseResult feedparseresult = null;
        Feed feed = null;
        try
        {
            feed = getFeedByUrl(url);
            FixedUrlSource fixedurlsource = new FixedUrlSource(url);
            feedparseresult = (FeedParseResult)ServiceManager.getInstance().getFeedService().getFeedFetcher().fetch(fixedurlsource, resultlistener);
            // success bit set and error bit clear
            if((0x11000000 & feedparseresult.getCode()) != 0x1000000)
            {
                // Failure path. For example, code 0x10001011 masks to 0x10000000, which is not
                // 0x1000000, so the listener gets onError and nothing is saved.
                if(resultlistener != null)
                {
                    Exception exception = new Exception("Feed download failed with result [" + ResultMessages.getResultName(feedparseresult.getCode()) + "]");
                    resultlistener.onError(exception, Integer.valueOf(feedparseresult.getCode()));
                }
            } else
            {
                if(resultlistener != null)
                    resultlistener.onMessage("Saving...");
                Feed parsedFeed = feedparseresult.getFeed();
                if(parsedFeed != null)
                {
                    // A URL not yet in the database has its parsed feed inserted and used as the
                    // stored feed. If the insert fails, feed is still set before rethrowing, so
                    // the returned result carries the parsed feed.
                    if(feed == null)
                        try
                        {
                            ServiceManager.getInstance().getDatabaseComponent().getHelper().getDao(Feed.class).create(parsedFeed);
                            feed = parsedFeed;
                        }
                        catch(SQLException sqlexception)
                        {
                            feed = parsedFeed;
                            throw sqlexception;
                        }
                    List list = parsedFeed.getEntries();
                    // Entries are synchronized under the stored feed, which is the existing
                    // database row rather than parsedFeed when the URL was already known.
                    FeedEntityDao feedentitydao = new FeedEntityDao(context, feed);
                    feedentitydao.synchronize(list, resultlistener);
                }
                if(feed != null)
                {
                    // The entry list is replaced with the database view from getFeedEntries, so it
                    // is filtered and ordered the same way on every load.
                    feed.setEntries(getFeedEntries(feed));
                    feed.setLastUpdated(new Date());
                    getFeedDao().update(feed);
                }
                if(resultlistener != null)
                {
                    resultlistener.onLoaded(feed, Integer.valueOf(feedparseresult.getCode()));
                }
            }
        }
        catch(SQLException sqlexception1)
        {
            ErrorReporter.report(sqlexception1);
            if(resultlistener != null)
                resultlistener.onError(sqlexception1, Integer.valueOf(0x10001011));
        }
        // The returned result always carries the stored feed, or null, instead of the freshly
        // parsed one.
        if(feedparseresult != null)
        {
            feedparseresult.setFeed(feed);
        } else
        {
            feedparseresult = new FeedParseResult();
            feedparseresult.setCode(0x10000001);
        }
        return feedparseresult;
    }

    /**
     * Created when the class loads. The constructor is public, so callers outside getInstance can
     * still make separate instances with their own currentCallback.
     */
    private static final FeedLoader instance = new FeedLoader();
    private FeedLoadCallback currentCallback;

}
