package com.cyvotia.app146231.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app146231.feed.components.Entity;

/**
 * Holds the views of a rendered list item, including the media status icons
 * for audio, video and location.
 */
public final class ViewHolder {
	public Entity entry;
	public ImageView imageView;
	public TextView title;
	public TextView summary;
	public TextView pubDate;
	public TextView authorName;
	public ImageView audioIcon;
	public ImageView movieIcon;
	public ImageView geoIcon;
	public ViewGroup row;
	/**
	 * Starts empty rather than null, so string use needs no null check.
	 */
	public String url = "";
}
