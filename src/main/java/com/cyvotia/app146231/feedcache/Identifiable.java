package com.cyvotia.app146231.feedcache;

/**
 * Represents an interface that all items which are going to be synchronized
 * must implement.
 * 
 */
public interface Identifiable {

    /**
     * Returns a unique identifier of specified type to be used in
     * synchronization logic.
     * 
     * @return Unique identifier object.
     */
    public abstract Object getIdentifier();

}
