package com.cyvotia.app146231.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.FeedEntity;
import com.cyvotia.app146231.feedcache.DatabaseHelperHolder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Removes surplus entries that are already marked deleted (status 1).
 */
public final class EntryPruner {
    private OrmLiteSqliteOpenHelper helper;
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactions;
    
    public EntryPruner(Context context) throws SQLException {
        helper = DatabaseHelperHolder.getInstance().getHelper(context);
        entityDao = helper.getDao(Entity.class);
        feedEntityDao = helper.getDao(FeedEntity.class);

        transactions = new TransactionManager(helper.getConnectionSource());
    }
    
    /**
     * Returns the count reported by FeedEntryPurger. Returns 0 when fewer than maxEntries rows are
     * marked deleted.
     */
    public final int pruneOldEntries(int maxEntries) throws SQLException {
        Cursor q = null;
        int pruneCount = 0;
        
        try {
            SQLiteDatabase db = helper.getReadableDatabase();

            // status 1 marks entries as deleted
            q = db.rawQuery(
                "SELECT E.url FROM Entity E where E.status=?",
                new String[] { String.valueOf(1) });
            
            // Below the maximum, nothing to prune
            if (q.getCount() < maxEntries) {
                return pruneCount;
            }
            
            // With maxEntries 100 and 150 marked rows, the cursor stops on the 101st row, and rows
            // 101 through 150 (50 rows) are collected. The query has no ORDER BY, so which rows are
            // kept follows SQLite's return order.
            int position = -1;
            while(position < maxEntries && q.moveToNext()) {
                position++;
            }
            // Remaining rows are over the maximum.
            Set toPrune = null;
            if (!q.isAfterLast()) {
                toPrune = new HashSet();
                do {
                    toPrune.add(q.getString(0));
                } while(q.moveToNext());
            }
            // Closed before the purge transaction starts; the finally block skips a cursor that is
            // already closed.
            q.close();
            
            if (toPrune != null && toPrune.size() > 0) {
                pruneCount = ((Integer) transactions.callInTransaction(new FeedEntryPurger(this, toPrune))).intValue();
            }
        }
        finally {
            if (q != null && !q.isClosed()) {
                q.close();
            }
        }
        
        return pruneCount;
    }
}
