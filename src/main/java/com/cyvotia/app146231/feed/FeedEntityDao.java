/*
 * Feed-scoped storage for FeedSynchronizer, backed by ORMLite DAOs for Entity and for the
 * FeedEntity link table. The read methods return sets of entity URLs. Each write method runs one
 * Callable (ModifiedDateUpdater, EntityCreator or EntityMarker) inside a single transaction, and
 * that callable reads entityDao, feedEntityDao and feed from this object. SQLExceptions are
 * reported and not rethrown, so callers get null or 0 instead.
 */
package com.cyvotia.app146231.feed;

import android.content.Context;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.feed.components.FeedEntity;
import com.cyvotia.app146231.feedcache.DatabaseHelperHolder;
import com.cyvotia.app146231.feedcache.FeedSynchronizer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class FeedEntityDao extends FeedSynchronizer {
    private OrmLiteSqliteOpenHelper helper;
    /**
     * Package-private so the transaction callables in this package can use the DAOs and the feed
     * directly.
     */
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactions;
    
    Feed feed;
    
    /**
     * Passed to queryRaw when every value is already written into the SQL text.
     */
    private static final String[] EMPTY_ARGS = new String[]{};

    public FeedEntityDao(Context context, Feed feed) throws SQLException {
        helper = DatabaseHelperHolder.getInstance().getHelper(context);
        entityDao = helper.getDao(Entity.class);
        feedEntityDao = helper.getDao(FeedEntity.class);
        this.feed = feed;
        
        transactions = new TransactionManager(helper.getConnectionSource());
    }
    
    @Override
    public final Collection getStoredItems() {
        GenericRawResults grr = null;
        Set ret = null;
        
        try {
            grr = entityDao.queryRaw("SELECT E.url FROM Entity E " +
                "INNER JOIN FeedEntity FE ON FE.entity_id = E.url " +
                // TODO: this is not a type-safe query!
                "INNER JOIN Feed F ON F.id = FE.feed_id " +
                "WHERE F.id=?", String.valueOf(feed.getId()));
            
            ret = new TreeSet();
            for (Iterator itr = grr.getResults().iterator(); itr.hasNext(); ) {
                String[] row = (String[]) itr.next();
                ret.add(row[0]);
            }
        
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        finally {
            if (grr != null) {
                try {
                    grr.close();
                } catch (SQLException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        
        return ret;
    }
    
    @Override
    public final Collection getIdentifiers(Collection compareWith) {
        Set ret = null;
        GenericRawResults grr = null;
        
        if (compareWith != null &&
            compareWith.size() > 0) {
            
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT E.url FROM Entity E ");
                sb.append("WHERE E.url IN (");
                int i = 0;
                // Builds a literal IN list: URLs a and it's become IN ('a','it''s').
                for (Iterator itr = compareWith.iterator(); itr.hasNext();) {
                    Entity entity = (Entity) itr.next();
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append("'");
                    // quotes are doubled so a url cannot end the SQL literal
                    sb.append(String.valueOf(entity.getUrl()).replace("'", "''"));
                    sb.append("'");
                    i++;
                }
                sb.append(")");
                
                grr = entityDao.queryRaw(sb.toString(), EMPTY_ARGS);
                
                ret = new TreeSet();
                for (Iterator itr = grr.getResults().iterator(); itr.hasNext(); ) {
                    String[] row = (String[]) itr.next();
                    ret.add(row[0]);
                }
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
            finally {
                if (grr != null) {
                    try {
                        grr.close();
                    } catch (SQLException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }
        
        return ret;
    }

    @Override
    public final int updateItems(final Collection toDate) {
        int updateCount = 0;
        
        if (toDate != null) {
            try {
                // The batch commits or rolls back as one unit; after a rollback nothing is kept
                // and the count is 0.
                updateCount = ((Integer) transactions.callInTransaction(new ModifiedDateUpdater(this, toDate))).intValue();
            }
            catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }

        return updateCount;
    }

    @Override
    public final int insertItems(final Collection toInsert) {
        int insertCount = 0;
        
        if (toInsert != null) {
            try {
                // Each entity's Entity row and its FeedEntity link are written in the same
                // transaction.
                insertCount = ((Integer) transactions.callInTransaction(new EntityCreator(this, toInsert))).intValue();
            }
            catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }
        
        return insertCount;
    }
    
    @Override
    public final int deleteItems(final Collection toDelete) {
        int deletedCount = 0;
        
        if (toDelete != null) {
            try {
                // Expects identifier strings; matching entities are marked, not removed.
                deletedCount = ((Integer) transactions.callInTransaction(new EntityMarker(this, toDelete))).intValue();
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }
        
        return deletedCount;
    }
    
}
