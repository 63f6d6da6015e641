/*
 * Concrete feed list adapter that fills the feed_entry row layout for one Entity.
 * FeedAdapter.getView calls createView, bindHolder and findImageView once for each new row, then
 * bindEntity every time a position is shown. Text colours come from the app config header. Any
 * view lookup may return null, so each use is guarded.
 */
package com.cyvotia.app146231.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.image.callback.ImageLoadCallback;
import com.cyvotia.app146231.ui.ViewHolder;
import com.cyvotia.app146231.util.DateFormats;
import com.cyvotia.app146231.util.StringUtils;

public final class DefaultFeedAdapter extends FeedAdapter {
    /**
     * The callback becomes FeedAdapter's ResultListener, which is handed to the image cache with
     * each image request.
     */
    public DefaultFeedAdapter(Context context, ImageLoadCallback callback) {
        super(context, callback);
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // Inflated with no parent; getView keeps the result as the row and reuses it when the list
        // recycles it.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void bindHolder(View view, ViewHolder holder) {
        // Caches each child view once per row so later binds skip findViewById; an id missing from
        // the layout leaves its field null.
        holder.row = (ViewGroup) view.findViewById(R.id.list_row);
        holder.title = (TextView) view.findViewById(R.id.entryTitle);
        holder.summary = (TextView) view.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) view.findViewById(R.id.authorName);
        holder.pubDate = (TextView) view.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);
        
        if (holder.summary != null) {
            // Colours set here are applied again in bindEntity, which reads the config on every
            // bind.
            holder.summary.setTextColor(ServiceManager.getInstance().getConfigService().getConfig().getHeader().getRowDescColor());
        }
        
        if (holder.title != null) {
            holder.title.setTextColor(ServiceManager.getInstance().getConfigService().getConfig().getHeader().getRowTitleColor());
        }
        
        if (holder.pubDate != null) {
            holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        }
    }

    @Override
    public void bindEntity(ViewHolder holder, Entity entity) {
        // Each media icon is hidden when its URL or latitude is null or empty, so a recycled row
        // never keeps icons from the entity it showed before.
        String audioUrl = entity.getPlayableAudioUrl();
        String videoUrl = entity.getPlayableVideoUrl();
        String lat = entity.getGeoPointLat();
        
        AppConfig appConfig = ServiceManager.getInstance().getConfigService().getConfig();
        
        if (holder.movieIcon != null) {
            holder.movieIcon.setVisibility(StringUtils.isEmptyOrNull(videoUrl) ? View.GONE : View.VISIBLE);
        }
        
        if (holder.audioIcon != null) {
            holder.audioIcon.setVisibility(StringUtils.isEmptyOrNull(audioUrl) ? View.GONE : View.VISIBLE);
        }
        
        if (holder.geoIcon != null) {
            holder.geoIcon.setVisibility(StringUtils.isEmptyOrNull(lat) ? View.GONE : View.VISIBLE);
        }
        
        if (holder.title != null) {
            holder.title.setText(entity.getTitle());
            holder.title.setTextColor(appConfig.getHeader().getRowTitleColor());
        }

        if (holder.summary != null) {
            holder.summary.setText(entity.getSummary());
            holder.summary.setTextColor(appConfig.getHeader().getRowDescColor());
        }

        if (holder.authorName != null) {
            // Hidden rather than left blank when the entity has no author name; the colour is set
            // only when the view is shown.
            if (StringUtils.isEmptyOrNull(entity.getAuthorName())) {
                holder.authorName.setVisibility(View.GONE);
            } else {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(appConfig.getHeader().getRowTitleColor());
                holder.authorName.setText(entity.getAuthorName());
            }
        }

        if (holder.pubDate != null) {
            // A null pubdate hides the date view; otherwise it is formatted with the shared
            // DateFormats.dateTimeFormat.
            if (entity.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(DateFormats.dateTimeFormat.format(entity.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ImageView findImageView(View view) {
        // Returns the row's thumbnail view, which getView hides until a usable cached image is
        // found.
        return (ImageView) view.findViewById(R.id.entryIcon);
    }

}
