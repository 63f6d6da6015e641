/*
 * Animation listener that hides the audio bar when its animation ends, setting it GONE so it no
 * longer takes any space in the layout.
 */
package com.cyvotia.app146231.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class AudioBarHideListener implements AnimationListener
{
	/**
	 * Pass the view the animation runs on, since this is the view hidden when that animation ends.
	 */
	AudioBarHideListener(WebViewActivity activity, View audioBar)
	{
		this.activity = activity;
		this.audioBar = audioBar;
	}

	final WebViewActivity activity;
	final View audioBar;

	public final void onAnimationEnd(Animation animation)
	{
		// The bar is hidden once it has slid away; start and repeat do nothing.
		audioBar.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation)
	{}

	public final void onAnimationStart(Animation animation)
	{}
}
