/*
 * Starts the local database service. initialize reads the schema version and database name from
 * config and registers a DatabaseHelperFactory, which reads those two fields back when it builds a
 * helper. It then gets the ORMLite helper through the holder and, for an on-disk database, starts
 * a PruneEntriesTask. Because the factory reads the fields only at build time, both must be set
 * before the holder is asked for a helper. onStop cancels the task, releases the helper and then
 * clears the DAO cache.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.feed.PruneEntriesTask;
import com.cyvotia.app146231.feedcache.DatabaseHelperHolder;
import com.cyvotia.app146231.util.HexEncoder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends ServiceBase {

    /**
     * Package-visible so DatabaseHelperFactory can read this and databaseVersion when it builds
     * the helper.
     */
    String databaseName;
    int databaseVersion;

    private PruneEntriesTask refreshTask = null;
    /**
     * When true, initialize uses a random hex name and starts no prune task.
     */
    private boolean inMemory = false;
    private OrmLiteSqliteOpenHelper helper;

    public DatabaseComponent() {
        super();
    }

    @Override
    protected boolean initialize(Context c) {
        this.databaseVersion = ServiceManager.getInstance().getConfigService().getConfigManager().getIntOrDefault("db.version", 1);
        if (inMemory) {
            // random name for a throwaway database
            this.databaseName = HexEncoder.encode(String.valueOf(Math.random()).getBytes());
        }
        else {
            this.databaseName =
                    ServiceManager.getInstance().getConfigService().getConfigManager().getStringOrDefault("db.name", "cyvotia.db");
        }

        DatabaseHelperFactory factory = new DatabaseHelperFactory(this);

        DatabaseHelperHolder.getInstance().setFactory(factory);
        helper = DatabaseHelperHolder.getInstance().getHelper(c);
        if (helper != null && !inMemory) {

            // Cancels a task left from an earlier initialize, so at most one prune runs at a time.
            if (refreshTask != null) {
                refreshTask.cancel(true);
            }

            refreshTask = new PruneEntriesTask();
            refreshTask.execute(c);
        }

        // Success depends only on getting a helper; the prune task's outcome is not waited for.
        return helper != null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    protected void onStop(Context c) throws IOException {
        try {
            if (refreshTask != null) {
                refreshTask.cancel(true);
                refreshTask = null;
            }

            DatabaseHelperHolder.getInstance().release();
        }
        catch (Exception e) {
            ErrorReporter.report(e);
        }
        finally {
            // Clears the DAO cache after the helper has been released
            DaoManager.clearCache();
        }

        super.onStop(c);
    }

    public OrmLiteSqliteOpenHelper getHelper() {
        return this.helper;
    }
}
