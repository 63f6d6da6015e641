package com.cyvotia.app146231.m;

/**
 * Starter class for implementing {@link Status} interface.
 */
public abstract class BaseStatus implements Status {
	protected int code;

	/**
	 * Every status starts with this code until a download result overwrites it.
	 */
	public BaseStatus() {
		// initial status code
		this.code = 268435456;
	}

	/**
	 * @return the code
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public final void setCode(int code) {
		this.code = code;
	}
}
