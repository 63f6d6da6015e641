/*
 * ORMLite row for a feed. The id is assigned by the database on insert, and url is the address
 * passed to the parser. baseUrl is the first link seen outside any entry, and entries are kept in
 * memory only.
 */
package com.cyvotia.app146231.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * ORMLite row for one feed, found by the URL it was loaded from. The entries are not a column:
 * they are set from the parse or from the FeedEntity links.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

    /**
     * Zero until ORMLite inserts the row and assigns it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private String baseUrl;

    @DatabaseField
    private Date lastUpdated;

    private List<Entity> entries;

    /**
     * ORMLite needs a no-argument constructor to build rows when reading.
     */
    public Feed() { }

    public final int getId() { return id; }

    public final String getUrl() { return url; }

    public final void setUrl(String url) { this.url = url; }

    public final String getTitle() { return title; }

    public final void setTitle(String title) { this.title = title; }

    public final String getBaseUrl() { return baseUrl; }

    public final void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }

    public final void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }

    public final List<Entity> getEntries() { return entries; }

    public final void setEntries(List<Entity> entries) { this.entries = entries; }

    /**
     * Returns the entry with this URL, or null when there is none or no entries are set.
     */
    public final Entity findByUrl(String url) {
        if (entries != null) {
            for (Entity entity : entries) {
                // equals is called on the argument, so url must not be null; an entry whose url is
                // null simply does not match.
                if (url.equals(entity.getUrl())) {
                    return entity;
                }
            }
        }
        return null;
    }
}
