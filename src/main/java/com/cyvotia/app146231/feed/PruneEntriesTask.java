/*
 * Background task that prunes stored entries using the max.entries setting, which defaults to 100.
 */
package com.cyvotia.app146231.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.error.ErrorReporter;

import java.sql.SQLException;

public final class PruneEntriesTask extends AsyncTask {

    @Override
    protected Void doInBackground(Object... contexts) {
        try {
            // The first execute argument must be a Context; a SQLException is reported and the
            // task still returns null.
            EntryPruner pruner = new EntryPruner((Context) contexts[0]);
            pruner.pruneOldEntries(ServiceManager.getInstance().getConfigService().getConfigManager().getIntOrDefault("max.entries", 100));
        }
        catch (SQLException e) {
            ErrorReporter.report(e);
        }
        
        return null;
    }

}
