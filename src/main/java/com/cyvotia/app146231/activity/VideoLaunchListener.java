package com.cyvotia.app146231.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.link.UrlHandler;

/**
 * URL handler that ignores its url argument and opens VideoViewActivityNew with the entity's
 * playable video URL in the url extra.
 */
final class VideoLaunchListener implements UrlHandler
{
	public VideoLaunchListener(WebViewActivity activity, Context context, Entity entity)
	{
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}
	
	final WebViewActivity activity;
	
	private Context context;
	private Entity entity;

	public final void handle(String url)
	{
		Intent intent = new Intent(context,VideoViewActivityNew.class);
		intent.putExtra("url", entity.getPlayableVideoUrl());
		// The intent uses the stored context, while the activity starts it.
		activity.startActivity(intent);
	}
}
