/*
 * Runs statements from an XML asset against a given SQLite database. Queries return a
 * cursor-backed result; updates and inserts compile the SQL, execute it and close the compiled
 * statement even on failure.
 */
package com.cyvotia.app146231.statement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends AssetScriptLoader {
	private SQLiteDatabase database;
	
	
	public SqliteScriptRunner(SQLiteDatabase database, String fileName){
		super(fileName);
		this.database = database;
	}
	
	@Override
	public final QueryResult query(String sql) {
		// The cursor is closed by the caller through QueryResult.close.
		Cursor c = database.rawQuery(sql, null);
		return new CursorQueryResult(c);
	}

	@Override
	public final void executeUpdate(String sql) {
		SQLiteStatement s = database.compileStatement(sql);
		try {
			s.execute();
		} finally {
			s.close();
		}
	}

	@Override
	public final void executeInsert(String sql) {
		SQLiteStatement s = database.compileStatement(sql);
		try {
			s.execute();
		} finally {
			s.close();
		}
	}
}
