package com.cyvotia.app146231.m;

/**
 * Generic status interface.
 */
public interface Status {
	/**
	 * Codes are plain ints; Fetcher tests them against a bit mask, not one value.
	 */
	public void setCode(int code);
	public int getCode();
}
