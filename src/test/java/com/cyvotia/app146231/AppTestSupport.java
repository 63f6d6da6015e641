/*
 * Base class for Robolectric tests: startBackend and stopServices run before each test, and
 * stopBackend and stopServices after it, so each test meets a fresh stub backend and no running
 * services. Helpers change what the backend serves, start the services in the splash's order, and
 * poll the main looper for asynchronous results.
 */
package com.cyvotia.app146231;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvotia.app146231.activity.MainActivity;
import com.cyvotia.app146231.activity.SplashActivity;
import com.cyvotia.app146231.feedcache.DatabaseHelperHolder;
import com.cyvotia.stubs.StubBackend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the Robolectric tests: runs the stub backend around each test and lets the app's
 * background threads and the main looper move on. ServiceManager and the database helper outlive a
 * test (the app keeps them for the process, and ServiceManager.stop skips DatabaseComponent), while
 * Robolectric gives each test a new application: each test starts and ends with both stopped.
 */
public abstract class AppTestSupport {
	protected StubBackend backend;

	/**
	 * A new temporary folder per test, deleted afterwards, holds the data served by serveOnlyFeed.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void startBackend() throws Exception {
		backend = new StubBackend();
		backend.start();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Before
	@After
	public void stopServices() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ServiceManager.getInstance().getDatabaseComponent().stop(app);
		ServiceManager.getInstance().stop(app);
		DatabaseHelperHolder.getInstance().release();
	}

	/** Restarts the backend on a data folder that holds only this feed, as feeds/name. */
	protected void serveOnlyFeed(String name, String xml) throws Exception {
		File data = temp.newFolder();
		new File(data, "feeds").mkdir();
		// Written as UTF-8, so the XML declaration should not name another encoding.
		Files.write(new File(data, "feeds/" + name).toPath(), xml.getBytes(StandardCharsets.UTF_8));
		backend.stop();
		// The backend takes its data folder at construction, so a new one is made on the default
		// port; config.json is read relative to the working directory.
		backend = new StubBackend(StubBackend.DEFAULT_PORT, data, new File("src/main/assets/config.json"));
		backend.start();
	}

	/** Has the backend serve the bundled config.json with one setting changed. */
	protected void serveConfigWith(String setting, String value) throws Exception {
		String json = new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), StandardCharsets.UTF_8);
		// Plain text replacement of every occurrence, so setting must match config.json character
		// for character or the config is served unchanged.
		backend.setConfigJson(json.replace(setting, value));
	}

	/** Starts the services that the splash starts before the database and feeds are used. */
	public static Context startServices() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Kept in the splash's order: platform, config, database, then feed.
		ServiceManager.getInstance().getPlatformComponent().start(app);
		ServiceManager.getInstance().getConfigService().start(app);
		ServiceManager.getInstance().getDatabaseComponent().start(app);
		ServiceManager.getInstance().getFeedService().start(app);
		return app;
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			// Idling first runs work already posted to the main thread, so a condition met by
			// queued work passes without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		// Timing out returns false rather than throwing, so callers must check the result.
		return false;
	}

	/** The next activity that the given one starts, waited for. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		// One-element array so the lambda can store the intent; getNextStartedActivity removes
		// each intent it returns, and the result is null if none comes in time.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the app from its launcher activity and opens the main screen that the splash leads to. */
	public static MainActivity startMain() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
	}
}
