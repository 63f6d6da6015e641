package com.cyvotia.app146231.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app146231.R;
import com.cyvotia.stubs.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private StubBackend backend;

	@Before
	public void startBackend() throws Exception {
		backend = new StubBackend();
		backend.start();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void splashLeadsToMainWithSectionsAndFeed() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		assertEquals(4, sections.getAdapter().getCount());
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		for (int i = 0; i < 100 && (feed.getAdapter() == null || feed.getAdapter().getCount() == 0); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(5, feed.getAdapter().getCount());
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		assertEquals(R.id.feedview, flipper.getCurrentView().getId());
	}
}
