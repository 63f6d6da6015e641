/*
 * URL handler that ignores the url it gets and instead opens MapViewActivity for the stored
 * entity. It passes the entity's latitude, longitude and title as the extras lat, long and
 * caption.
 */
package com.cyvotia.app146231.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.link.UrlHandler;

final class MapLaunchListener implements UrlHandler
{
	public MapLaunchListener(WebViewActivity activity, Context context, Entity entity)
	{
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}
	
	final WebViewActivity activity;
	
	private Entity entity;
	private Context context;

	public final void handle(String url)
	{
		Intent intent = new Intent(context,MapViewActivity.class);
		intent.putExtra("lat", entity.getGeoPointLat());
		intent.putExtra("long", entity.getGeoPointLong());
		intent.putExtra("caption",  entity.getTitle());
		// The intent is built on the stored context but started through the activity.
		activity.startActivity(intent);
	}
}
