/*
 * Opens entry screens, both from the main feed and from a feed launch intent, and checks the page
 * the entry web view loads. openEntry and webView are shared with the audio, video and map tests.
 * openEntry starts a fresh main screen, waits until the feed holds the position, clicks that row,
 * and builds the WebViewActivity from the intent the main screen started. The Socialize tests
 * rewrite the served config before the app starts, because the settings are read at start.
 */
package com.cyvotia.app146231.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.socialize.ConfigUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EntryScreenTest extends AppTestSupport {

	/** Taps the feed entry at this position on the main screen; the entry screen it opens. */
	static ActivityController<WebViewActivity> openEntry(int position) throws InterruptedException {
		MainActivity main = startMain();
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// waitFor's result is not asserted here, so a feed that is too short shows up at the item
		// click below.
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > position);
		shadowOf(feed).performItemClick(position);
		// setup runs the activity through create, start, resume and visible, so the entry page has
		// been loaded when the controller is returned.
		return Robolectric.buildActivity(WebViewActivity.class, nextStarted(main)).setup();
	}

	static ShadowWebView webView(WebViewActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.feed_entry_webview));
	}

	@Test
	public void feedEntryShowsWithItsButtonsAndShares() throws Exception {
		WebViewActivity entry = openEntry(2).get();
		// The page is loaded as data with the backend root as its base URL, so relative links and
		// images in it resolve against the backend.
		ShadowWebView.LoadDataWithBaseURL page = webView(entry).getLastLoadDataWithBaseURL();
		assertEquals(backend.getBaseUrl() + "/", page.baseUrl);
		// Entry 2 is the video entry. Its page must carry the video button style and a playvideo
		// link, and neither an audio link nor a map link.
		assertTrue(page.data.contains(".UIButton-video {"));
		assertTrue(page.data.contains("'cyvotia-header-title'>Video: lantern festival on the waterfront<"));
		assertTrue(page.data.contains("(Mia Chen)</p>"));
		assertTrue(page.data.contains("Thousands came out for the lanterns."));
		assertTrue(page.data.contains("href='playvideo://"));
		assertFalse(page.data.contains("href='playaudio://") || page.data.contains("href='showmap://"));

		assertTrue(shadowOf(entry).clickMenuItem(R.id.mnu_share));
		Intent chooser = shadowOf(entry).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text is the entry title, a newline, the entry's URL (position 2 is /news/3), a
		// blank line, and the app's sign-off.
		assertEquals("Video: lantern festival on the waterfront\n" + backend.getBaseUrl()
				+ "/news/3\n\nShared from Cyvotia News", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void notificationLaunchLoadsFeedAndOpensEntry() throws Exception {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
				.putExtra("url", backend.getBaseUrl() + "/feeds/news.xml")
				.putExtra("entry_url", backend.getBaseUrl() + "/news/1");
		Intent next = null;
		// first with nothing started or stored, then with the feed stored
		for (int i = 0; i < 2; i++) {
			// Each pass builds a new launcher from the same intent. Both times it must hand off to
			// the entry screen and finish itself.
			FeedLaunchActivity launcher = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
			next = nextStarted(launcher);
			assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(launcher.isFinishing());
		}
		// Only the first pass downloads the feed. The second pass finds it stored, so the backend
		// count stays at one.
		assertEquals(1, backend.getRequestCount("/feeds/news.xml"));
		WebViewActivity entry = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		assertTrue(webView(entry).getLastLoadDataWithBaseURL().data.contains("City council approves new harbour park"));

		// a feed that fails to load leaves the loading screen
		launch.putExtra("url", backend.getBaseUrl() + "/feeds/missing.xml");
		// The launch intent is reused with its url extra pointing at a feed the backend does not
		// serve.
		FeedLaunchActivity failed = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
		// The failed download ends asynchronously, so finishing is waited for. No next activity
		// may have been started.
		assertTrue(waitFor(failed::isFinishing));
		assertEquals(null, shadowOf(failed).getNextStartedActivity());
	}

	@Test
	public void socializeOnWithoutFacebookIdStartsAndOpensStories() throws Exception {
		// Socialize is switched on in the served config while no Facebook id is configured, and
		// the entry must still open with its story.
		serveConfigWith("\"socialize_enabled\": false", "\"socialize_enabled\": true");
		WebViewActivity entry = openEntry(0).get();
		assertTrue(webView(entry).getLastLoadDataWithBaseURL().data.contains("City council approves new harbour park"));
	}

	@Test
	public void socializeKeysAreSetAlsoWhenAnEarlierLaunchWroteTheirFile() throws Exception {
		serveConfigWith("\"socialize_consumer_key\": \"\"", "\"socialize_consumer_key\": \"restart-key\", \"socialize_enabled\": true");
		// An empty properties file stands for one left by an earlier launch. Starting the app must
		// still put the consumer key from config into the pre-init settings.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "socialize.properties").createNewFile();
		startMain();
		assertEquals("restart-key", ConfigUtils.getPreInitConfig().getProperty("socialize.consumer.key"));
	}
}
