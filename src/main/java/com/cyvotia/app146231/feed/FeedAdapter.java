/*
 * Base list adapter that shows a feed's Entity list and loads row images through the shared image
 * cache. getView either builds a new row with the subclass hooks createView, bindHolder and
 * findImageView or reuses a recycled row's ViewHolder tag, then calls bindEntity to fill it. It
 * then looks for a usable cached thumbnail, else the full image. When neither is usable, it asks
 * the image cache for each URL it has not requested yet, keeping those URLs in a set that reset
 * clears. Results of those requests go to the listener.
 */
package com.cyvotia.app146231.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.image.cache.ImageCacheRef;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.ui.ViewHolder;
import com.cyvotia.app146231.util.IntPair;
import com.cyvotia.app146231.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter {
    private List entries;
    private ResultListener listener;
    private boolean enabled = true;
    /**
     * Set by pause and cleared by resume; within this class it is only read back through isBusy.
     */
    private boolean busy = false;
    /**
     * URLs already sent to the image cache, so a row scrolled back into view does not request them
     * again.
     */
    private Set requested = null;
    private LayoutInflater inflater;
    private Feed feed;
    private String feedName;
    protected Context context;
    
    public FeedAdapter(Context context, ResultListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.requested = new TreeSet();
        this.context = context;
    }
    
    public final List getEntries() { return this.entries; }
    
    public final void setEntries(List entries) { this.entries = entries; }
    
    @Override
    public int getCount() {
        // A null entry list counts as empty.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries == null ? null : (Entity) entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an item's id changes when the list changes.
        return position;
    }
    
    /**
     * Clearing the requested set lets getView request every image again.
     */
    public final void reset() {
        AdManagerService.getAdManager().info("Adapter reset");
        if (requested != null) {
            requested.clear();
        }
    }
    

    
    public abstract View createView(LayoutInflater inflater);
    
    public abstract void bindHolder(View convertView, ViewHolder holder);
    
    public abstract void bindEntity(ViewHolder holder, Entity entity);
    
    public abstract ImageView findImageView(View view);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Entity entry = (Entity) entries.get(position);
		View ret = null;
		ViewHolder holder = null;
		
        if (convertView == null) {
            // A new row gets its holder built once and stored as the view's tag; recycled rows
            // reuse that tag.
            convertView = createView(inflater);
            holder = new ViewHolder();
            bindHolder(convertView, holder);
            holder.imageView = findImageView(convertView);
            holder.imageView.setVisibility(View.GONE); // invisible until we resolve image
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Set on every call, because a recycled holder still points to the entry it showed last.
        holder.entry = entry;
        ret = convertView;
        
        try {
            // A failure in the subclass binding is reported, and the row is still returned with
            // its image handled.
            bindEntity(holder, entry);
        } catch (Exception e) {
        	ErrorReporter.report(e);
        }
        
        String thumbnailUrl = entry.getThumbnailUrl();
        String imageUrl = entry.getImageUrl();
                
        ImageCacheRef icr = null;
        
        // Thumbnail first; if thumbnail is no good then use the original image
        if (!StringUtils.isEmptyOrNull(thumbnailUrl)) {
            AdManagerService.getAdManager().debug("Feed entry has thumbnail [" + thumbnailUrl + "]");
            icr = loadCachedImage(thumbnailUrl);
        }
        
        // Means there was no thumbnail, or it failed to load...
        if (icr == null && !StringUtils.isEmptyOrNull(imageUrl)) {
            AdManagerService.getAdManager().debug("Feed entry has image [" + imageUrl + "]");
            
            icr = loadCachedImage(imageUrl);
        }
        
        // Cleared first so a recycled row does not show the previous entry's image while this one
        // is unresolved.
        holder.imageView.setImageBitmap(null);
        holder.imageView.setVisibility(View.GONE);
        if (icr != null) {
            holder.imageView.setImageDrawable(icr.getDrawable());
            holder.imageView.setVisibility(View.VISIBLE);
        }
        // Nothing cached yet: request the images once
        else {
            
            // Both URLs are requested, so the full image is also on hand if the thumbnail is
            // rejected as too small; the set stops repeat requests on later getView calls.
            if (!StringUtils.isEmpty(thumbnailUrl) && !requested.contains(thumbnailUrl)) {
                AdManagerService.getAdManager().debug("No image for [" + thumbnailUrl + "]. Requesting...");
                requested.add(thumbnailUrl);
                
                ServiceManager.getInstance().getCacheService().getImageCache().request(thumbnailUrl, listener);
            }
            
            if (!StringUtils.isEmpty(imageUrl) && !requested.contains(imageUrl)) {
                AdManagerService.getAdManager().debug("No image for [" + imageUrl + "]. Requesting...");
                requested.add(imageUrl);
                
                ServiceManager.getInstance().getCacheService().getImageCache().request(imageUrl, listener);
            }
        }
        
        return ret;
	}

    /**
     * Returns the cached entry for the URL, or null when it is not cached, its drawable has been
     * recycled, or its width plus height is under 100.
     */
    private ImageCacheRef loadCachedImage(String thumbnailUrl) {
        ImageCacheRef icr;
        boolean isSet = false;
        
        // A recycled image is dropped from the requested set so that it gets re-requested.
        icr = (ImageCacheRef) ServiceManager.getInstance().getCacheService().getImageCache().get(thumbnailUrl);
        if (icr != null) {
            isSet = true;
            if (icr.getDrawable() != null && icr.getDrawable().isRecycled()) {
                isSet = false;
                icr = null;
                requested.remove(thumbnailUrl);
            }
        }
        
        if (isSet) {
            IntPair size = icr.getSize();

            int width = size.first;
            int height = size.second;
            
            
            // Uses the sum, not the area: 40 by 50 gives 90 and is rejected, while 60 by 50 gives
            // 110 and is kept. A rejected image stays in the requested set, so it is not requested
            // again.
            isSet = (width + height) >= 100;
            if (!isSet) {
                AdManagerService.getAdManager().debug("image is too small [" + (width + height) + "], ");
                
                icr = null;
            }
        }

        return icr;
    }
        

	/**
	 * getView does not read enabled or busy; these flags are kept for callers.
	 */
	public final synchronized boolean isEnabled() { return enabled; }
    protected final synchronized void setEnabled(boolean enabled) { this.enabled = enabled; }
    
    public final synchronized void pause() { this.busy = true; }
    public final synchronized void resume() { this.busy = false; }
    public final boolean isBusy() { return this.busy; }
    
    public final Feed getFeed() { return feed; }
    public final void setFeed(Feed feed) { this.feed = feed; }
    
    public final String getFeedName() { return feedName; }
    public final void setFeedName(String feedName) { this.feedName = feedName; }

}
