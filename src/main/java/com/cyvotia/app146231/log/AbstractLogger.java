/*
 * Logging contract with one method per level, two of them taking a Throwable, plus isDebugEnabled
 * for checking before building debug text.
 */
package com.cyvotia.app146231.log;

public abstract class AbstractLogger {

	public abstract boolean isDebugEnabled();
	
	public abstract void debug(String message);
	public abstract void error(String message);
	public abstract void error(String message, Throwable e);
	public abstract void info(String message);
	public abstract void warn(String message);
	public abstract void warn(String message, Throwable e);
	
}
