/*
 * Callback contract reporting that an ad loaded, or failed with an error code and description.
 */
package com.cyvotia.app146231.ads;

public interface AdCallback {
	public void onAdLoaded();
	public void onAdFailed(int errorCode, String description);
}
