/*
 * Opens entities that Socialize links to by showing their web page, after checking that the entry
 * is still in a cached feed.
 */
package com.cyvotia.app146231.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.WebViewActivity;
import com.cyvotia.app146231.feed.FeedSource;
import com.cyvotia.app146231.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class WebEntityLoader implements SocializeEntityLoader {
	@Override
	public boolean canLoad(Context context, Entity entity) {
		// True only when the metadata holds a URL, a feed for that URL is cached, and the
		// repository has an entry with the entity's key in that feed.
		boolean sectionFound = false;
		if(!StringUtils.isEmpty(entity.getMetaData())){
			FeedSource fs = ServiceManager.getInstance().getFeedService().getFeedRepository();
			Feed feed = fs.getCachedFeed(entity.getMetaData());
			if(feed != null && fs.getEntity(feed.getUrl(), entity.getKey()) != null) {
				sectionFound = true;
			}
		}
		return sectionFound;
	}
	
	@Override
	public void loadEntity(Activity activity, Entity entity) {
		// Does not check canLoad itself; the extras carry the feed URL, the entry key and the
		// display name.
		Intent i = new Intent(activity, WebViewActivity.class);
		i.putExtra("url", entity.getMetaData());
		i.putExtra("entry_url", entity.getKey());
		i.putExtra("caption", entity.getDisplayName());
		activity.startActivity(i);
	}
}
