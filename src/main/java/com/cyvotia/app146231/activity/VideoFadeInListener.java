package com.cyvotia.app146231.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Animation listener that makes the view visible as soon as its fade-in starts, so a hidden view
 * shows during the animation. End and repeat do nothing.
 */
final class VideoFadeInListener implements AnimationListener
{
	VideoFadeInListener(VideoViewActivityNew activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	final VideoViewActivityNew activity;
	final View view;

	public final void onAnimationEnd(Animation animation)
	{}

	public final void onAnimationRepeat(Animation animation)
	{}

	public final void onAnimationStart(Animation animation)
	{
		view.setVisibility(View.VISIBLE);
	}
}
