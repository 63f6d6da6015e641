/*
 * Sets up the feed download and parse path at start: a fallback from an HTTP downloader to a URL
 * downloader, a parser that reads through it, and a feed source exposed by getFeedRepository. The
 * downloader is released on stop.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.config.ConfigProperties;
import com.cyvotia.app146231.download.Downloader;
import com.cyvotia.app146231.download.FallbackDownloader;
import com.cyvotia.app146231.download.HttpDownloader;
import com.cyvotia.app146231.download.UrlDownloader;
import com.cyvotia.app146231.feed.FeedSource;
import com.cyvotia.app146231.feed.parse.FeedParserImpl;
import com.cyvotia.app146231.feed.reader.FeedParser;
import com.cyvotia.app146231.feedcache.FeedProvider;

import java.io.IOException;

public final class FeedService extends ServiceBase
{
    private Downloader dataSource;
    private FeedParserImpl feedFetcher;
    private FeedSource feedRepository;

    @Override
    protected final boolean initialize(Context context)
    {
	    final HttpDownloader httpStreamImpl = new HttpDownloader(context);
        final UrlDownloader urlDataSource = new UrlDownloader(context);
        // The limit defaults to 5,242,880 bytes (5 * 1024 * 1024) unless
        // "feed.provider.maxDataSizeBytes" is set, and the URL downloader gets the same limit.
        httpStreamImpl.setMaxSize(ConfigProperties.getInstance().getLongOrDefault("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        urlDataSource.setMaxSize(httpStreamImpl.getMaxSize());

        dataSource = new FallbackDownloader(httpStreamImpl, urlDataSource);
        dataSource.init(context);

        feedFetcher = new FeedParserImpl(new FeedParser(), dataSource);
        // Feeds are read through FeedProvider, which is built without the downloader above.
        feedRepository = new FeedProvider(context);
	    
	    return true;
    }
    
	public final FeedSource getFeedRepository()
    {
        return feedRepository;
    }

    public final FeedParserImpl getFeedFetcher()
    {
        return feedFetcher;
    }
    
    @Override
    protected final void onStop(Context context) throws IOException
    {
        if (dataSource != null)
        {
            // The downloader is released before the base class's onStop hook runs.
            dataSource.release(context);
        }
        super.onStop(context);
    }
}
