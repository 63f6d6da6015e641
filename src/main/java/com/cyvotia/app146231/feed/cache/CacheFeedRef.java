/*
 * Holds one feed for the queued feed cache and supplies two ways of filling it: checkCache parses
 * the file already on disk, and fetch downloads and parses through the owning cache's parser. Both
 * paths need setCache to have been called first, because each reaches the parser through the cache
 * field. Each returns an integer status that the base class acts on. The parsed Feed stays in
 * memory until save drops it, and isLoaded only reports whether it is present.
 */
package com.cyvotia.app146231.feed.cache;

import android.content.Context;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.cache.remote.RemoteCachePersistable;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.feed.parse.FeedParseResult;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.services.AdManagerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
    /**
     * Parsed feed, null until checkCache or fetch produces one and null again after save.
     */
    private Feed feed;
    private FeedCache cache;

    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isLoaded() {
        return feed != null;
    }

    @Override
    public final boolean save(Context context, boolean removal) {
        // Clearing the in-memory feed before saving makes isLoaded report false afterwards.
        feed = null;
        return super.save(context, removal);
    }

    @Override
    public final boolean write(Context context) {
        // Reports success without writing anything from this object.
        return true;
    }

    @Override
    protected final int checkCache(Context context) {
        int status;
        File file = getFile(context);
        AdManagerService.getAdManager().log("Loading feed from [" + file.getAbsolutePath() + "]");
        if (file.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // Parsing goes straight through the fetcher's underlying FeedParser and skips the
                // download step; url comes from the base class.
                feed = cache.getParser().getSource().parse(url, inputStream);
                // A feed with no entries gets the same status as a missing file, so an empty cache
                // file counts as absent.
                if (feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
                    status = 268435457;
                } else {
                    status = 16777233;
                    // A missing or non-positive feed.max.life turns the age check off. With
                    // 3600000 ms and a file last modified two hours ago, the age of 7200000
                    // exceeds the limit, so the status becomes 256 even though the feed parsed and
                    // stays held.
                    long maxLife = ServiceManager.getInstance().getConfigService().getConfigManager().getLongOrDefault("feed.max.life", -1L);
                    if (maxLife > 0) {
                        long lastModified = file.lastModified();
                        // cached copy is older than the configured maximum life
                        if (System.currentTimeMillis() - lastModified > maxLife) {
                            status = 256;
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                status = 268435457;
                ErrorReporter.report(e);
            } catch (SAXException e) {
                // SAX and DOM failures share one status, which differs from the configuration, I/O
                // and catch-all codes.
                status = 268435729;
                ErrorReporter.report(e);
            } catch (DOMException e) {
                status = 268435729;
                ErrorReporter.report(e);
            } catch (ParserConfigurationException e) {
                status = 268439569;
                ErrorReporter.report(e);
            } catch (IOException e) {
                status = 268435473;
                ErrorReporter.report(e);
            } catch (Exception e) {
                status = 268435712;
                ErrorReporter.report(e);
            } finally {
                // The stream is closed on every path, including after a parse failure; a failure
                // to close is only reported and leaves the status unchanged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        } else {
            AdManagerService.getAdManager().log("File [" + file.getAbsolutePath() + "] does not exist");
            status = 268435457;
        }

        return status;
    }

    @Override
    protected final int fetch(Context context, ResultListener listener) {
        int status;
        // Without a parser, no fetch is attempted and a fixed status is returned.
        if (cache.getParser() != null) {
            FeedParseResult results = (FeedParseResult) cache.getParser().fetch(this, listener);
            // The fetcher's own code is kept unless the result carries a feed.
            status = results.getCode();
            // When a feed came back, the status is replaced: one code if it has entries, and
            // otherwise the same code checkCache uses for parse failures.
            if (results.getFeed() != null) {
                feed = results.getFeed();
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    status = 16777217;
                } else {
                    status = 268435729;
                }
            }
        } else {
            status = 268435713;
        }

        return status;
    }

    /**
     * Must be called before checkCache or fetch; FeedCache.load does this for each resource it
     * loads.
     */
    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }
}
