/*
 * Keeps one process-wide ORMLite open helper behind a singleton holder. An optional factory set
 * through setFactory decides how the helper is built. getHelper builds the helper on its first
 * call and hands back the same object afterwards. release closes it and clears the slot, so the
 * next getHelper builds a fresh one.
 */
package com.cyvotia.app146231.feedcache;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Holds the only instance of OrmLiteSqliteOpenHelper class and provides ways to
 * access it safely.
 * 
 */
public final class DatabaseHelperHolder {

	/**
	 * Holder's own singleton instance.
	 */
	private static final DatabaseHelperHolder INSTANCE = new DatabaseHelperHolder();

	/**
	 * A factory that should be used to create the instance of
	 * OrmLiteSqliteOpenHelper class.
	 */
	private OpenHelperManager.SqliteOpenHelperFactory factory;

	/**
	 * Singleton instance of the {@link OrmLiteSqliteOpenHelper} instance
	 * associated with this application
	 */
	private OrmLiteSqliteOpenHelper helper = null;

	/**
	 * Singleton constructor of holder.
	 */
	private DatabaseHelperHolder() {
	}

	/**
	 * Returns a reference to the singleton instance of holder.
	 * 
	 * @return A reference to the singleton instance of holder.
	 */
	public static final DatabaseHelperHolder getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets a specified factory that should be used to create the instance of
	 * OrmLiteSqliteOpenHelper class.
	 * 
	 * @param factory
	 *            The factory that should be used to create the instance of
	 *            OrmLiteSqliteOpenHelper.
	 */
	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		// Takes effect only if called before the first getHelper, or after release; once a helper
		// exists the factory is not consulted again.
		this.factory = factory;
	}

	/**
	 * Returns the singleton instance of the {@link OrmLiteSqliteOpenHelper}
	 * associated with this holder.
	 * 
	 * @param context
	 *            The context in which the instance should be created.
	 * @return the singleton instance of the {@link OrmLiteSqliteOpenHelper}
	 *         associated with this holder.
	 */
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		OrmLiteSqliteOpenHelper result = null;
		// The unlocked check lets later calls skip the lock. The second check inside the lock
		// stops two threads that both saw null from building two helpers one after the other.
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (factory == null) {
						// Without an explicit factory, the ORMLite factory that resolves the
						// helper class by name is used.
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(context);
				}
				result = helper;
			}
		} else {
			result = helper;
		}
		return result;
	}

	/**
	 * Closes the instance of OrmliteSqliteOpenHelper if it has been initialized
	 * in the past, does nothing otherwise.
	 */
	public final void release() {
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException e) {
				}
				// Clearing the field after close means a later getHelper creates a new helper
				// instead of returning a closed one.
				helper = null;
			}
		}
	}
}
