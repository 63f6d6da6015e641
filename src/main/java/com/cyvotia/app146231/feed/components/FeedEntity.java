/*
 * ORMLite row that links one Feed to one Entity, so the pairs can be stored as a join table.
 */
package com.cyvotia.app146231.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Foreign fields store only the referenced object's id, in feed_id and entity_id; other fields
     * of the loaded objects stay unfilled unless refreshed.
     */
    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;

    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

    /**
     * ORMLite needs the no-argument constructor to build rows read from the database.
     */
    public FeedEntity() { }

    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }

    public final Feed getFeed() { return feed; }

    public final void setFeed(Feed feed) { this.feed = feed; }

    public final Entity getEntity() { return entity; }

    public final void setEntity(Entity entity) { this.entity = entity; }

    public final Integer getId() { return id; }

    public final void setId(Integer id) { this.id = id; }
}
