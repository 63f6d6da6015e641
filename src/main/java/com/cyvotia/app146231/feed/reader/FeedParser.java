/*
 * A namespace-aware SAX handler builds one Feed per parse. startElement opens an entity on item or
 * entry and takes values carried in attributes: Atom href links, enclosures, and Media RSS content
 * and thumbnails. characters collects text, and endElement routes the trimmed text to the open
 * entity or, when none is open, to the feed. When an entity closes it gets fallbacks for url and
 * content, its summary is reduced to plain text, and it is added unless its url is missing or
 * already seen. The handler's feed, holding the live entries list, is the result.
 */
package com.cyvotia.app146231.feed.reader;

import android.text.Html;

import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.util.DateFormats;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads RSS 2.0 and Atom into a Feed whose url is the address it was loaded from. Elements are
 * matched by local name; Media RSS elements only as content and thumbnail. An entry's url is its
 * guid or id, else its link; entries without one, or repeating an earlier one, are left out.
 */
public final class FeedParser extends com.cyvotia.app146231.feed.FeedParser {

    private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";

    @Override
    public final Feed parse(String url, InputStream inputStream) throws SAXException, ParserConfigurationException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Needed so the handler gets the namespace URI and local name; without it SAX may pass an
        // empty localName and no element would match.
        factory.setNamespaceAware(true);
        FeedHandler handler = new FeedHandler(url);
        try {
            factory.newSAXParser().parse(inputStream, handler);
        } catch (IOException e) {
            throw new SAXException(e);
        }
        return handler.feed;
    }

    private static final class FeedHandler extends DefaultHandler {
        final Feed feed = new Feed();
        private final List<Entity> entries = new ArrayList<Entity>();
        /**
         * URLs of entries already added, used to drop later repeats: two items with guid "a" yield
         * one entry.
         */
        private final Set<String> urls = new HashSet<String>();
        /**
         * Cleared at every start and end tag, so an element's value is only the text after its
         * latest child tag.
         */
        private final StringBuilder text = new StringBuilder();
        private Entity entity;

        FeedHandler(String url) {
            feed.setUrl(url);
            feed.setEntries(entries);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            text.setLength(0);
            if ("item".equals(localName) || "entry".equals(localName)) {
                entity = new Entity();
            } else if (MEDIA_NS.equals(uri)) {
                if ("thumbnail".equals(localName) && entity != null && entity.getThumbnailUrl() == null) {
                    entity.setThumbnailUrl(attributes.getValue("url"));
                } else if ("content".equals(localName)) {
                    addMedia(attributes.getValue("url"), attributes.getValue("type"), attributes.getValue("medium"));
                }
            } else if ("enclosure".equals(localName)) {
                addMedia(attributes.getValue("url"), attributes.getValue("type"), null);
            } else if ("link".equals(localName) && attributes.getValue("href") != null) {
                // Atom: the link is in href, rel tells a page from an enclosure
                String rel = attributes.getValue("rel");
                if ("enclosure".equals(rel)) {
                    addMedia(attributes.getValue("href"), attributes.getValue("type"), null);
                } else if (rel == null || "alternate".equals(rel)) {
                    setLink(attributes.getValue("href"));
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String value = text.toString().trim();
            text.setLength(0);
            if (MEDIA_NS.equals(uri)) {
                // Media elements were handled at their start tag, so their text, such as a
                // media:content body, must not reach the content field below.
                return;
            }
            if (entity == null) {
                // Only the first title outside an entry becomes the feed title, so a later title
                // in the channel does not replace it.
                if ("title".equals(localName) && feed.getTitle() == null) {
                    feed.setTitle(value);
                } else if ("link".equals(localName) && value.length() > 0) {
                    setLink(value);
                }
            } else if ("item".equals(localName) || "entry".equals(localName)) {
                if (entity.getUrl() == null) {
                    entity.setUrl(entity.getLink());
                }
                if (entity.getContent() == null) {
                    // Content falls back to the raw summary, else to the empty string, so content
                    // is never null for an added entry.
                    entity.setContent(entity.getSummary() != null ? entity.getSummary() : "");
                }
                if (entity.getSummary() != null) {
                    // Runs after the content fallback, so content keeps the summary's HTML while
                    // the summary becomes plain trimmed text.
                    entity.setSummary(Html.fromHtml(entity.getSummary()).toString().trim());
                }
                if (entity.getUrl() != null && urls.add(entity.getUrl())) {
                    entries.add(entity);
                }
                entity = null;
            } else if (value.length() == 0) {
                return;
            } else if ("title".equals(localName)) {
                entity.setTitle(value);
            } else if ("link".equals(localName)) {
                entity.setLink(value);
            } else if ("guid".equals(localName) || "id".equals(localName)) {
                entity.setUrl(value);
            } else if ("description".equals(localName) || "summary".equals(localName)) {
                entity.setSummary(value);
            } else if ("encoded".equals(localName) || "content".equals(localName)) {
                entity.setContent(value);
            } else if ("author".equals(localName) || "name".equals(localName) || "creator".equals(localName)) {
                entity.setAuthorName(value);
            } else if ("pubDate".equals(localName) || "published".equals(localName)) {
                entity.setPubdate(DateFormats.parseDate(value));
            } else if (("updated".equals(localName) || "date".equals(localName)) && entity.getPubdate() == null) {
                entity.setPubdate(DateFormats.parseDate(value));
            } else if ("point".equals(localName)) {
                // georss:point is "lat long"
                String[] point = value.split("\\s+");
                // "45.5 -122.6" gives lat "45.5" and long "-122.6"; any other number of parts is
                // ignored.
                if (point.length == 2) {
                    entity.setGeoPointLat(point[0]);
                    entity.setGeoPointLong(point[1]);
                }
            } else if ("lat".equals(localName)) {
                entity.setGeoPointLat(value);
            } else if ("long".equals(localName)) {
                entity.setGeoPointLong(value);
            }
        }

        private void setLink(String link) {
            if (entity != null) {
                entity.setLink(link);
            } else if (feed.getBaseUrl() == null) {
                feed.setBaseUrl(link);
            }
        }

        /**
         * The first audio, video and image URL of an entry each go to their own field; the type
         * (or Media RSS medium) decides which.
         */
        private void addMedia(String url, String type, String medium) {
            if (entity == null || url == null) {
                return;
            }
            // medium wins over type: medium "image" with type "video/mp4" fills imageUrl.
            String kind = medium != null ? medium : (type != null ? type : "");
            if (kind.startsWith("audio") && entity.getPlayableAudioUrl() == null) {
                entity.setPlayableAudioUrl(url);
            } else if (kind.startsWith("video") && entity.getPlayableVideoUrl() == null) {
                entity.setPlayableVideoUrl(url);
            } else if (kind.startsWith("image") && entity.getImageUrl() == null) {
                entity.setImageUrl(url);
            }
        }
    }
}
