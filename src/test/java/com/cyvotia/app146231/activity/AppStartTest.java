/*
 * Starts the app through the shared support's startMain and checks the first main screen. It
 * expects four section rows, a feed that fills in the background to five rows, and the feed list
 * as the view the content flipper shows.
 */
package com.cyvotia.app146231.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

	@Test
	public void splashLeadsToMainWithSectionsAndFeed() throws Exception {
		MainActivity main = startMain();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		assertEquals(4, sections.getAdapter().getCount());
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// The feed adapter is set only once the feed has loaded, so the wait covers both a null
		// adapter and an empty one before the count is read.
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
		assertEquals(5, feed.getAdapter().getCount());
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		assertEquals(R.id.feedview, flipper.getCurrentView().getId());
	}
}
