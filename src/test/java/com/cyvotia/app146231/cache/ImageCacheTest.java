/*
 * Checks the image cache held by ServiceManager's cache service, both through the feed adapter and
 * through direct requests. request asks the BitmapCache for a URL, waits for onSuccess, tests the
 * bits of the returned code, and returns the ImageCacheRef stored under that URL. Tests then
 * inspect its file, the cache's key set and the backend's request counts. Services must be started
 * before images() is called, because it reads the current cache service.
 */
package com.cyvotia.app146231.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.MainActivity;
import com.cyvotia.app146231.download.HttpDownloader;
import com.cyvotia.app146231.feed.components.Entity;
import com.cyvotia.app146231.image.cache.BitmapCache;
import com.cyvotia.app146231.image.cache.ImageCacheRef;
import com.cyvotia.app146231.listener.ResultListener;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest extends AppTestSupport {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void feedThumbnailIsFetchedOnceKeptAndServedFromCache() throws Exception {
		MainActivity main = startMain();
		ImageCacheRef ref = awaitFirstThumbnail(main);
		assertTrue(ref.getFile(main).exists());
		// Cached images are stored as files directly in the app's cache directory.
		assertEquals(main.getCacheDir(), ref.getFile(main).getParentFile());

		ListView feed = (ListView) main.findViewById(R.id.feedview);
		ImageView icon = (ImageView) feed.getAdapter().getView(0, null, feed).findViewById(R.id.entryIcon);
		// The row shows the very drawable the cache holds, not a copy. The backend saw one request
		// for it.
		assertSame(ref.getDrawable(), icon.getDrawable());
		assertEquals(1, backend.getRequestCount("/images/news1.png"));
	}

	@Test
	public void cacheIndexSurvivesServicesStopAndStart() throws Exception {
		ServiceManager.getInstance().start(app);
		String url = request("/images/photo1.png").getUrl();
		ServiceManager.getInstance().stop(app);

		ServiceManager.getInstance().start(app);
		// Stopping and starting the services keeps the index, so the URL is a key again. The
		// repeated request is then served without a second download.
		assertTrue(images().keySet().contains(url));
		request("/images/photo1.png");
		assertEquals(1, backend.getRequestCount("/images/photo1.png"));
	}

	@Test
	public void expiredEntryIsEvictedWithItsFile() throws Exception {
		ServiceManager.getInstance().start(app);
		// The TTL is set before the request, so the new entry is stored with it.
		images().setDefaultTtl(200);
		File file = request("/images/photo1.png").getFile(app);
		assertTrue(file.exists());

		// The reap cycle is shortened only afterwards, and the wait covers the reaper's next pass.
		images().setReapCycle(50);
		assertTrue(waitFor(() -> images().get(backend.getBaseUrl() + "/images/photo1.png") == null));
		assertFalse(file.exists());
	}

	@Test
	public void overCapacityEvictsEarliestExpiryFirst() throws Exception {
		ServiceManager.getInstance().start(app);
		File first = request("/images/photo1.png").getFile(app);
		File second = request("/images/photo2.png").getFile(app);
		// The limit is one byte under both files together, so storing a third must evict. With
		// equal TTLs, photo1 was stored first and so expires first; it goes and photo2 stays.
		images().setMaxCapacityBytes(first.length() + second.length() - 1);

		request("/images/photo3.png");
		assertFalse(images().keySet().contains(backend.getBaseUrl() + "/images/photo1.png"));
		assertFalse(first.exists());
		assertTrue(images().keySet().contains(backend.getBaseUrl() + "/images/photo2.png"));
		assertTrue(second.exists());
	}

	@Test
	public void missingImagesHoldNoConnectionFromTheNextFetch() throws Exception {
		ServiceManager.getInstance().start(app);
		HttpDownloader http = new HttpDownloader(app);
		http.init(app);
		// more 404s than the pool keeps connections to one host
		for (int i = 0; i < 3; i++) {
			// All three fetches must return the same status rather than stall, so a missing image
			// holds no connection from the fetch after it.
			assertEquals(268435457, http.fetch(backend.getBaseUrl() + "/images/missing.png", null).status);
		}
	}

	@Test
	public void recycledThumbnailIsNotShownButLoadedAgain() throws Exception {
		MainActivity main = startMain();
		ImageCacheRef ref = awaitFirstThumbnail(main);
		// The bitmap is recycled behind the cache's back.
		ref.getDrawable().recycle();

		ListView feed = (ListView) main.findViewById(R.id.feedview);
		ImageView icon = (ImageView) feed.getAdapter().getView(0, null, feed).findViewById(R.id.entryIcon);
		// A row built while the drawable is recycled hides its icon. The adapter's request then
		// reloads the bitmap into the same ref.
		assertEquals(View.GONE, icon.getVisibility());
		// The wait ends once the reloaded bitmap is in place, and a row built after that shows it.
		assertTrue(waitFor(() -> !ref.getDrawable().isRecycled()));
		icon = (ImageView) feed.getAdapter().getView(0, null, feed).findViewById(R.id.entryIcon);
		assertSame(ref.getDrawable(), icon.getDrawable());
	}

	@Test
	public void entryReportsAndDeletesItsFile() throws Exception {
		ServiceManager.getInstance().start(app);
		ImageCacheRef ref = request("/images/photo1.png");
		assertTrue(ref.exists(app));
		// delete removes the file, and exists then reports false.
		assertTrue(ref.delete(app));
		assertFalse(ref.getFile(app).exists());
		assertFalse(ref.exists(app));
	}

	private BitmapCache images() {
		return ServiceManager.getInstance().getCacheService().getImageCache();
	}

	/** The first feed row's thumbnail, once the adapter's request has put it in the image cache. */
	private ImageCacheRef awaitFirstThumbnail(MainActivity main) throws InterruptedException {
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0));
		String url = ((Entity) feed.getAdapter().getItem(0)).getThumbnailUrl();
		// The entry can appear before its bitmap is decoded, so the drawable is waited for too.
		assertTrue(waitFor(() -> images().get(url) != null && ((ImageCacheRef) images().get(url)).getDrawable() != null));
		return (ImageCacheRef) images().get(url);
	}

	/** Requests an image from the cache as the feed adapter does and waits for the answer. */
	private ImageCacheRef request(String path) throws InterruptedException {
		// onError leaves the code null, so a failed request makes waitFor time out and the
		// assertion fail.
		final Integer[] code = new Integer[1];
		images().request(backend.getBaseUrl() + path, new ResultListener() {
			public void onSuccess(Object source, Integer specifier) { code[0] = specifier; }
			public void onError(Exception e, Integer specifier) { }
			public void onMessage(String msg) { }
			public void onLoaded(Object source, Integer specifier) { }
		});
		assertTrue(waitFor(() -> code[0] != null));
		// Only the bits in 0x11000000 are tested: 0x01000000 must be set and 0x10000000 clear.
		assertEquals(0x01000000, code[0] & 0x11000000);
		ImageCacheRef ref = (ImageCacheRef) images().get(backend.getBaseUrl() + path);
		assertNotNull(ref);
		return ref;
	}
}
