/*
 * Builds the ORMLite open helper from the owner's databaseName and databaseVersion, read on each
 * getHelper call, so the owner must set both fields before any helper is requested.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.feedcache.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements
        OpenHelperManager.SqliteOpenHelperFactory {

    final DatabaseComponent owner;

    DatabaseHelperFactory(DatabaseComponent owner) {
        this.owner = owner;
    }

    @Override
    public OrmLiteSqliteOpenHelper getHelper(Context c) {
        return new DatabaseHelper(c, owner.databaseName, owner.databaseVersion);
    }
}
