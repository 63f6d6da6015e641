/*
 * Opens a clicked feed item in WebViewActivity. It passes the adapter's feed name as url and, when
 * the row has an entity, that entity's URL and title as entry_url and caption.
 */
package com.cyvotia.app146231.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app146231.activity.WebViewActivity;
import com.cyvotia.app146231.feed.DefaultFeedAdapter;
import com.cyvotia.app146231.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;
    public FeedItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list must use a DefaultFeedAdapter, or this cast throws ClassCastException.
        DefaultFeedAdapter feedAdapter = (DefaultFeedAdapter) parent.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", feedAdapter.getFeedName());

        // The click position indexes the adapter's entry list directly; a null entity still opens
        // the activity, with only the url extra.
        Entity entity = (Entity) feedAdapter.getEntries().get(position);
        if (entity != null) {
            intent.putExtra("entry_url", entity.getUrl());
            intent.putExtra("caption", entity.getTitle());
        }

        context.startActivity(intent);
    }
}
