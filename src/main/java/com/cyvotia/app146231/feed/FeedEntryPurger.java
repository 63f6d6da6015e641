/*
 * Deletes cached entries by URL when run as a Callable. For each URL in the set it first removes
 * the feed-to-entity link rows whose entity_id matches, then the entity rows whose url matches.
 * The Integer it returns counts only the entity rows deleted.
 */
package com.cyvotia.app146231.feed;

import com.cyvotia.app146231.services.AdManagerService;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable
{
    final EntryPruner store;
    final Set urlsToPurge;

    FeedEntryPurger(EntryPruner entrypruner, Set set)
    {
        store = entrypruner;
        urlsToPurge = set;
    }

    /**
     * An empty set returns 0. A SQLException from any delete ends the loop and propagates out of
     * call.
     */
    @Override
    public final Object call()
        throws SQLException
    {
        int purgedCount = 0;
        Iterator iterator = urlsToPurge.iterator();
        while(iterator.hasNext())
        {
            String url = (String)iterator.next();
            AdManagerService.getAdManager().info("FeedEntryPurger purging entry " + url);
            store.feedEntityDao.delete((PreparedDelete)store.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
            // Link rows are deleted before the entity row, and their count is not added to the
            // total.
            purgedCount += store.entityDao.delete((PreparedDelete)store.entityDao.deleteBuilder().where().eq("url", url).prepare());
        }
        return Integer.valueOf(purgedCount);
    }
}
