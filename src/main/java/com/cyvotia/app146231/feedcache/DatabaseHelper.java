/*
 * Creates and upgrades the app's SQLite schema through ORMLite by running XML scripts from the
 * assets folder. The framework calls onCreate when the database file is new and onUpgrade when the
 * stored version differs. Both hand the open database to SqliteScriptRunner. Script failures are
 * reported rather than thrown, so opening the database goes on even if a script fails.
 */
package com.cyvotia.app146231.feedcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.error.FatalException;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.statement.SqliteScriptRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * The implementation of {@link OrmLiteSqliteOpenHelper} that runs the
 * database create and update scripts.
 */
public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The application context.
     */
    private Context context;

    /**
     * The DB name to create the object for.
     */
    private String databaseName;

    /**
     * Creates a new database helper for the specified name and version.
     * 
     * @param context
     *            The application context.
     * @param databaseName
     *            The DB name to the object for.
     * @param version
     *            The DB version to create the object for.
     */
    public DatabaseHelper(Context context, String databaseName, int version) {
        // A null cursor factory leaves SQLite's default cursor creation in place. The version
        // passed here is what the framework compares with the stored one to choose between
        // onCreate and onUpgrade.
        super(context, databaseName, null, version);
        this.context = context;
        this.databaseName = databaseName;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqliteDatabase,
            ConnectionSource connectionSource) {
        AdManagerService
                .getAdManager()
                .info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
        SqliteScriptRunner scriptRunner = new SqliteScriptRunner(
                sqliteDatabase, "db_create.xml");
        try {
            // The context is kept from the constructor because loading the script needs the app's
            // assets.
            scriptRunner.loadFromAssets(context);
        } catch (final FatalException e) {
            ErrorReporter.report(e);
        }

        onUpgrade(sqliteDatabase, connectionSource, 1, 0);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqliteDatabase,
            ConnectionSource connectionSource, int oldDbVersion,
            int newDbVersion) {
        AdManagerService.getAdManager().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        // The update script runs only for a forward move, for example from 1 to 2; an equal or
        // lower new version only logs.
        if (newDbVersion > oldDbVersion) {
            SqliteScriptRunner scriptRunner = new SqliteScriptRunner(
                    sqliteDatabase, "db_update.xml");
            try {
                scriptRunner.loadFromAssets(context);
            } catch (final FatalException e) {
                ErrorReporter.report(e);
            }
        }
    }
}
