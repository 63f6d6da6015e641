/*
 * Adapts a database Cursor to QueryResult, starting on the first row.
 */
package com.cyvotia.app146231.statement;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {
	private Cursor cursor;
	private boolean rowAvailable = false;
	
	public CursorQueryResult(Cursor cursor){
		this.cursor = cursor;
		rowAvailable = cursor.moveToFirst();
	}

	public final boolean hasRow() {
		return rowAvailable;
	}

	/**
	 * Reads the second column (index 1) of the current row, so a dependency query must return its
	 * value there; 1 means true, anything else false, and the cursor then advances.
	 */
	public final boolean nextBoolean() {
		boolean ret = (1 == cursor.getInt(1));
		rowAvailable = cursor.moveToNext();
		return ret;
	}

	public final long nextLong() {
		long ret = cursor.getLong(1);
		rowAvailable = cursor.moveToNext();
		return ret;
	}

	public final boolean hasColumn(String column) {
		return cursor.getColumnIndex(column) >= 0;
	}

	public final void close() {
		cursor.close();
	}
}
