/*
 * Empty final class with only a public no-argument constructor.
 */
package com.cyvotia.app146231.feed;

public final class FeedConstants
{

    public FeedConstants()
    {
    }
}
