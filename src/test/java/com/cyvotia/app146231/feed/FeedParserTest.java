/*
 * Parses RSS and Atom through the feed service's fetcher, the way the app downloads feeds, then
 * checks every field the entry model exposes. fetch starts the services, fetches a FixedUrlSource,
 * requires result code 0x1000001, and returns the parsed feed. time turns an ISO instant into
 * epoch milliseconds for the date checks. Feeds other than the default news feed are put on the
 * backend with serveOnlyFeed before fetching.
 */
package com.cyvotia.app146231.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.feed.parse.FeedParseResult;
import com.cyvotia.app146231.m.FixedUrlSource;

import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feeds read through FeedService's fetcher, as FeedLoader downloads them. */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest extends AppTestSupport {
	private Feed fetch(String url) throws Exception {
		// Services are started here, so each test can call fetch without its own setup.
		startServices();
		FeedParseResult result = (FeedParseResult) ServiceManager.getInstance().getFeedService().getFeedFetcher()
				.fetch(new FixedUrlSource(url), null);
		assertEquals(0x1000001, result.getCode());
		return result.getFeed();
	}

	private static long time(String iso) {
		return Instant.parse(iso).toEpochMilli();
	}

	@Test
	public void readsRss() throws Exception {
		String base = backend.getBaseUrl();
		Feed feed = fetch(base + "/feeds/news.xml");
		assertEquals("Cyvotia News", feed.getTitle());
		// The feed's base URL comes from the channel link, which is the backend root.
		assertEquals(base + "/", feed.getBaseUrl());
		assertEquals(5, feed.getEntries().size());

		Entity first = feed.getEntries().get(0);
		assertEquals(base + "/news/1", first.getUrl());
		assertEquals("City council approves new harbour park", first.getTitle());
		assertEquals(base + "/web/index.html?story=1", first.getLink());
		assertEquals("<p>The council voted 7 to 2 for a park on the old ferry site.</p>", first.getContent());
		// The content keeps its HTML, while the summary is the same text with the tags stripped.
		assertEquals("The council voted 7 to 2 for a park on the old ferry site.", first.getSummary());
		// The RSS author element is kept whole, as both the address and the name in parentheses.
		assertEquals("desk@example.com (Ana Ruiz)", first.getAuthorName());
		// The RSS date is compared as an instant in UTC, in milliseconds.
		assertEquals(time("2026-12-07T09:00:00Z"), first.getPubdate().getTime());
		assertEquals(base + "/images/news1.png", first.getThumbnailUrl());
		assertNull(first.getPlayableAudioUrl());

		assertEquals(base + "/media/podcast.wav", feed.getEntries().get(1).getPlayableAudioUrl());
		assertEquals(base + "/media/festival.mp4", feed.getEntries().get(2).getPlayableVideoUrl());
		assertEquals("44.6488", feed.getEntries().get(3).getGeoPointLat());
		assertEquals("-63.5752", feed.getEntries().get(3).getGeoPointLong());
		// Entry 4 has an image URL, separate from the thumbnails the other entries give.
		assertEquals(base + "/images/news5.png", feed.getEntries().get(4).getImageUrl());
	}

	@Test
	public void readsAtom() throws Exception {
		String base = backend.getBaseUrl();
		// One Atom entry with an alternate link, audio and image enclosures, a media:content
		// video, a media:thumbnail, geo coordinates, and escaped HTML in both summary and content.
		String atom = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\""
				+ " xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">\n"
				+ "<title>Harbour Desk</title><link href=\"" + base + "/\"/>\n"
				+ "<entry><title>Tide report</title><id>" + base + "/tide/1</id>\n"
				+ "<link rel=\"alternate\" href=\"" + base + "/web/index.html?tide\"/>\n"
				+ "<link rel=\"enclosure\" type=\"audio/wav\" href=\"" + base + "/media/podcast.wav\"/>\n"
				+ "<link rel=\"enclosure\" type=\"image/png\" href=\"" + base + "/images/news2.png\"/>\n"
				+ "<published>2026-12-07T08:30:00.000+01:00</published><updated>2026-12-07T12:00:00.000Z</updated>\n"
				+ "<author><name>Ana Ruiz</name></author>\n"
				+ "<summary>High water at &lt;b&gt;noon&lt;/b&gt;.</summary>\n"
				+ "<content type=\"html\">&lt;p&gt;High water at noon, 4.2 m.&lt;/p&gt;</content>\n"
				+ "<media:content url=\"" + base + "/media/tide.mp4\" type=\"video/mp4\"/>\n"
				+ "<media:thumbnail url=\"" + base + "/images/news1.png\"/>\n"
				+ "<geo:lat>44.6488</geo:lat><geo:long>-63.5752</geo:long></entry>\n"
				+ "</feed>\n";
		serveOnlyFeed("atom.xml", atom);

		Feed feed = fetch(base + "/feeds/atom.xml");
		assertEquals("Harbour Desk", feed.getTitle());
		// The feed's URL is the one it was fetched from, not its own link.
		assertEquals(base + "/feeds/atom.xml", feed.getUrl());
		assertEquals(1, feed.getEntries().size());
		Entity entry = feed.getEntries().get(0);
		assertEquals(base + "/tide/1", entry.getUrl());
		assertEquals("Tide report", entry.getTitle());
		assertEquals(base + "/web/index.html?tide", entry.getLink());
		assertEquals("<p>High water at noon, 4.2 m.</p>", entry.getContent());
		// The escaped markup in the summary is unescaped and its tags removed, so the summary is
		// plain text.
		assertEquals("High water at noon.", entry.getSummary());
		assertEquals("Ana Ruiz", entry.getAuthorName());
		// The published time carries a +01:00 offset, so it lands at 07:30 UTC. The later updated
		// time is not used for the date.
		assertEquals(time("2026-12-07T07:30:00Z"), entry.getPubdate().getTime());
		assertEquals(base + "/media/podcast.wav", entry.getPlayableAudioUrl());
		assertEquals(base + "/media/tide.mp4", entry.getPlayableVideoUrl());
		assertEquals(base + "/images/news2.png", entry.getImageUrl());
		// The image enclosure becomes the image URL, while media:thumbnail becomes the thumbnail
		// URL.
		assertEquals(base + "/images/news1.png", entry.getThumbnailUrl());
		assertEquals("44.6488", entry.getGeoPointLat());
		assertEquals("-63.5752", entry.getGeoPointLong());
	}

	@Test
	public void readsAnEntryWhoseDateIsShortAndMalformed() throws Exception {
		String base = backend.getBaseUrl();
		// A bare RSS document whose single item has the date text "today".
		serveOnlyFeed("short.xml", "<rss version=\"2.0\"><channel><title>Short</title><item><title>Today</title>"
				+ "<guid>" + base + "/short/1</guid><pubDate>today</pubDate></item></channel></rss>");

		Feed feed = fetch(base + "/feeds/short.xml");
		assertEquals("Today", feed.getEntries().get(0).getTitle());
		// The date that cannot be parsed leaves pubdate null, and the rest of the entry is still
		// read.
		assertNull(feed.getEntries().get(0).getPubdate());
	}
}
