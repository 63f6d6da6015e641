/*
 * Concrete FeedFetcher that passes a real parser and downloader straight to its base class.
 */
package com.cyvotia.app146231.feed.parse;

import com.cyvotia.app146231.download.Downloader;

public final class FeedParserImpl extends FeedFetcher {
    public FeedParserImpl(com.cyvotia.app146231.feed.FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }
}
