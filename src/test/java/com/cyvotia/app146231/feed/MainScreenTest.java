/*
 * Exercises the main screen's section list and refresh menu under Robolectric. Picking a section
 * either flips the content ViewFlipper in place or starts another activity, and Back walks only
 * the in-place sections. shownView reads the id of the flipper's visible child and clickSection
 * simulates a tap on the section list; both read the main field, which each test sets from
 * startMain before using them.
 */
package com.cyvotia.app146231.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.activity.MainActivity;
import com.cyvotia.app146231.messagepostage.MessagePostageActivity;
import com.cyvotia.app146231.phonegap.PhoneGapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {
	private MainActivity main;

	private int shownView() {
		return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}

	private void clickSection(int position) {
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// No view is passed, and the position doubles as the item id.
		sections.performItemClick(null, position, position);
	}

	@Test
	public void sectionsOpenAlbumPostAndWebAndBackReturns() throws Exception {
		// Blanks the Web section's icon in the served config, so one row has no icon.
		serveConfigWith("\"icon\": \"web.png\"", "\"icon\": \"\"");
		main = startMain();
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 5));

		// Web has no icon: a row recycled from News shows none
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Row 0 is rendered fresh and then passed back as convertView for position 3. The adapter
		// must clear the recycled icon instead of keeping the drawable from News.
		View row = sections.getAdapter().getView(0, null, sections);
		assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
		sections.getAdapter().getView(3, row, sections);
		assertNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());

		clickSection(1);
		GridView album = (GridView) main.findViewById(R.id.albumview);
		// Waits for the photo grid to hold its three items, then checks that the flipper shows it.
		assertTrue(waitFor(() -> album.getAdapter() != null && album.getAdapter().getCount() == 3));
		assertEquals(R.id.albumview, shownView());

		clickSection(2);
		// Post starts MessagePostageActivity with the backend's messages URL as an extra instead
		// of flipping the content.
		Intent post = shadowOf(main).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(backend.getBaseUrl() + "/messages", post.getStringExtra("com.cyvotia.app146231.UiExtra.URL"));

		clickSection(3);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("Web", web.getStringExtra("section"));

		// Post and Web are not kept in the history: Back goes from Photos to News, then leaves.
		main.onBackPressed();
		assertTrue(waitFor(() -> shownView() == R.id.feedview));
		// The News list still holds five items, so going back does not lose the loaded feed.
		assertEquals(5, feed.getAdapter().getCount());
		main.onBackPressed();
		// A second Back, with no history left, finishes the activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void refreshOfflineShowsNoInternetConnection() throws Exception {
		main = startMain();
		// The request count is taken before going offline, so the final check covers only the
		// refresh.
		int requests = backend.getRequestCount("/feeds/news.xml");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports that there is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());
		// Waits briefly so that any fetch started by the refresh would have reached the backend
		// before the counts are compared.
		Thread.sleep(200);
		assertEquals(requests, backend.getRequestCount("/feeds/news.xml"));
	}
}
