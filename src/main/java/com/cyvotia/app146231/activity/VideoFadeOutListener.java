/*
 * Animation listener that sets a view GONE once its fade-out ends, so the faded view also leaves
 * the layout.
 */
package com.cyvotia.app146231.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class VideoFadeOutListener implements AnimationListener
{
	/**
	 * The view is hidden whatever animation this listener ends, so pass the one the fade runs on.
	 */
	VideoFadeOutListener(VideoViewActivityNew activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	final VideoViewActivityNew activity;
	final View view;

	public final void onAnimationEnd(Animation animation)
	{
		// The view is hidden once the fade has been seen; start and repeat do nothing.
		view.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation)
	{}

	public final void onAnimationStart(Animation animation)
	{}
}
