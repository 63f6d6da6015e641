package com.cyvotia.app146231.feedcache;

/**
 * A class that holds synchronization information.
 * 
 */
public final class SyncResult {

    /**
     * The number of records that have been processed.
     */
    public int processed;

    /**
     * The number of records that have been successfully added.
     */
    public int added;

    /**
     * The number of records that have been successfully updated.
     */
    public int updated;

    /**
     * The number of records that have been successfully removed.
     */
    public int removed;

}
