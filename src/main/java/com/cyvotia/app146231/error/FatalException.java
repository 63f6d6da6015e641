/*
 * Final subtype of AppException, with the same optional-cause constructors.
 */
package com.cyvotia.app146231.error;

public final class FatalException extends AppException {
	public FatalException() {};
	
	public FatalException(Throwable cause) {
		super(cause);
	}
}
