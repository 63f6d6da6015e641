/*
 * Checks the map and album flows under native graphics. assertMapOpens is the shared check for any
 * intent meant for MapViewActivity: it reads the coordinate and caption extras, builds the
 * activity, and counts one marker in its first overlay. openAlbum switches a fresh main screen to
 * the Photos section and polls until every grid cell holds a live SafeBitmapDrawable. The album
 * test calls it twice around a services restart to show thumbnails come from the stored cache and
 * not from another download.
 */
package com.cyvotia.app146231.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.gallery.imageload.ImageLoadCallback;
import com.cyvotia.app146231.overlay.MarkerOverlay;
import com.cyvotia.app146231.ui.SafeBitmapDrawable;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics, as on a device: a bitmap scaled to its own size is handed back as it is. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MapAndAlbumTest extends AppTestSupport {
	/** The map screen this intent opens: one marker for the point. */
	static void assertMapOpens(Intent map, String caption) {
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		// The coordinates travel as strings, exactly as the feed text gives them, not as parsed
		// numbers.
		assertEquals("44.6488", map.getStringExtra("lat"));
		assertEquals("-63.5752", map.getStringExtra("long"));
		assertEquals(caption, map.getStringExtra("caption"));
		MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, map).setup().get();
		MapView view = (MapView) activity.findViewById(R.id.feed_map_view);
		assertEquals(1, ((MarkerOverlay) view.getOverlays().get(0)).size());
	}

	@Test
	public void mapLinkOpensMap() throws Exception {
		// Entry 3 of the default feed carries a geo point, so its page offers a showmap link.
		WebViewActivity entry = EntryScreenTest.openEntry(3).get();
		EntryScreenTest.webView(entry).getWebViewClient().shouldOverrideUrlLoading(null, "showmap://this-does-not-matter");
		assertMapOpens(shadowOf(entry).getNextStartedActivity(), "Storm damage reported near the lighthouse");
	}

	@Test
	public void geoEntryWithoutContentOpensMapDirectly() throws Exception {
		// The single item has a georss point but no description or enclosure, so its entry has no
		// content to show.
		serveOnlyFeed("geo.xml", "<?xml version='1.0'?><rss version='2.0'"
				+ " xmlns:georss='http://www.georss.org/georss'><channel><title>Geo</title><link>" + backend.getBaseUrl()
				+ "/</link><item><title>Pier</title><guid>" + backend.getBaseUrl() + "/geo/1</guid>"
				+ "<georss:point>44.6488 -63.5752</georss:point></item></channel></rss>");

		Intent launch = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
				.putExtra("url", backend.getBaseUrl() + "/feeds/geo.xml")
				.putExtra("entry_url", backend.getBaseUrl() + "/geo/1");
		Intent next = nextStarted(Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get());
		WebViewActivity entry = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		// With no content, the entry screen starts the map itself, using the item title as the
		// caption.
		assertMapOpens(shadowOf(entry).getNextStartedActivity(), "Pier");
	}

	/** Opens the Photos section of a new main screen and waits for its three cells to show a thumbnail. */
	static GridView openAlbum() throws InterruptedException {
		MainActivity main = startMain();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Only the adapter's presence is awaited. Row 1 of the section list is the Photos section.
		waitFor(() -> sections.getAdapter() != null);
		shadowOf(sections).performItemClick(1);
		GridView album = (GridView) main.findViewById(R.id.albumview);
		assertTrue(waitFor(() -> album.getAdapter() != null && album.getAdapter().getCount() == 3));
		assertTrue(waitFor(() -> {
			for (int i = 0; i < 3; i++) {
				// Calling getView with no convert view builds a fresh cell on each poll, reading
				// whatever bitmap the loader has bound so far. A recycled bitmap counts as not yet
				// loaded.
				Drawable cell = ((ImageView) album.getAdapter().getView(i, null, album)).getDrawable();
				if (!(cell instanceof SafeBitmapDrawable) || ((SafeBitmapDrawable) cell).isRecycled()) {
					return false;
				}
			}
			return true;
		}));
		return album;
	}

	@Test
	public void albumPhotoOpensFullImageWithCaption() throws Exception {
		GridView album = openAlbum();
		MainActivity main = (MainActivity) album.getContext();
		// Position 1 is the second photo, so its full-size URL is passed on as the url extra.
		album.performItemClick(null, 1, 0);
		Intent next = nextStarted(main);
		assertEquals(backend.getBaseUrl() + "/images/photo2.png", next.getStringExtra("url"));

		AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, next).setup().get();
		ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		// Child 1 of the album flipper is the loaded image, shown once the download finishes.
		assertTrue(waitFor(() -> flipper.getDisplayedChild() == 1));
		assertEquals("Market square", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
		assertTrue(backend.getRequestCount("/images/photo2.png") > 0);
		// a load whose image the cache does not hold shows the error child, not the last image
		new ImageLoadCallback(flipper, (ImageView) image.findViewById(R.id.album_image), null,
				backend.getBaseUrl() + "/images/none.png", "None").handle(image, null);
		assertEquals(2, flipper.getDisplayedChild());

		ServiceManager.getInstance().stop(main);
		ServiceManager.getInstance().start(main);
		openAlbum();
		// After the restart the thumbnail is served from the restored cache, so its request count
		// stays at one.
		assertEquals(1, backend.getRequestCount("/images/photo1_thumb.png"));
	}
}
