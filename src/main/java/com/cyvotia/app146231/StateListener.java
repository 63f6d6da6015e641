/*
 * Callback contract with two notifications: a plain state change and an integer state code.
 */
package com.cyvotia.app146231;

public interface StateListener {
	public void onStateChanged();
	public void onStateCode(int code);
}
