/*
 * FeedFetcher with no parser or downloader, which can only be constructed inside this package.
 */
package com.cyvotia.app146231.feed.parse;

public final class FeedParserStub extends FeedFetcher {
    protected FeedParserStub() {
        super(null, null);
    }
}
