/*
 * Ad provider contract: first create an ad view, then bind it so it loads and reports through a
 * callback.
 */
package com.cyvotia.app146231.ads;

import android.app.Activity;
import android.view.View;

public interface AdViewFactory {
	public View createView(Activity activity, View currentView);
	
	public void bindView(View adView, AdCallback callback);
}
