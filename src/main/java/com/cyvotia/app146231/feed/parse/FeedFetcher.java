/*
 * Plugs a FeedParser into the generic Fetcher. createStatus supplies a FeedParseResult, and parse
 * turns the downloaded stream into a Feed stored in that result. getSource exposes the same
 * parser, so cached files can be parsed without downloading.
 */
package com.cyvotia.app146231.feed.parse;

import com.cyvotia.app146231.download.Downloader;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.m.Fetcher;
import com.cyvotia.app146231.m.Status;
import com.cyvotia.app146231.m.UrlSource;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedFetcher extends Fetcher {
    private com.cyvotia.app146231.feed.FeedParser parser;

    @Override
    public final Status createStatus() {
        return new FeedParseResult();
    }

    @Override
    public final void parse(Status status, UrlSource source, InputStream data) throws SAXException, ParserConfigurationException {
        // The cast relies on status having come from createStatus.
        FeedParseResult results = (FeedParseResult)status;
        Feed feed = parser.parse(source.getUrl(), data);
        results.setFeed(feed);
        // The code is set only after parsing returns; if the parser throws, the result keeps
        // whatever code it had before.
        results.setCode(16777217);
    }

    public FeedFetcher(com.cyvotia.app146231.feed.FeedParser parser, Downloader downloader) {
        super(downloader);
        this.parser = parser;
    }

    public final com.cyvotia.app146231.feed.FeedParser getSource() { return parser; }
}
