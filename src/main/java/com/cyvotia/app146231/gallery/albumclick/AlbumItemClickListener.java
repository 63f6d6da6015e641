/*
 * Opens AlbumImageActivity for a tapped thumbnail and passes it the entry's feed URL, image URL
 * and title as intent extras.
 */
package com.cyvotia.app146231.gallery.albumclick;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app146231.activity.AlbumImageActivity;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.gallery.ThumbnailAdapter;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	
	private Context context;
	
	public AlbumItemClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list's adapter must be a ThumbnailAdapter, or this cast throws; position indexes its
		// entries list.
		Entity entity =
			(Entity) ((ThumbnailAdapter) parent.getAdapter()).getEntries().get(position);
		
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("feed_url", entity.getUrl());
		intent.putExtra("url", entity.getImageUrl());
		intent.putExtra("caption", entity.getTitle());
		
		// Starting an activity from a non-activity Context may need FLAG_ACTIVITY_NEW_TASK, which
		// this intent does not set.
		context.startActivity(intent);
	}
}
