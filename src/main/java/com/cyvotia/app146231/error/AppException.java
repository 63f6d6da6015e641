/*
 * Checked base exception for the app, built with or without a wrapped cause.
 */
package com.cyvotia.app146231.error;

public class AppException extends Exception {
	public AppException() {};
	
	public AppException(Throwable cause) {
		super(cause);
	};
}
