/*
 * View over a dependency query's rows; each next call reads the current row, then moves on.
 */
package com.cyvotia.app146231.statement;

public abstract class QueryResult {

	public abstract boolean hasRow();

	public abstract boolean hasColumn(String value);

	public abstract boolean nextBoolean();

	public abstract long nextLong();
	
	public abstract void close();
}
