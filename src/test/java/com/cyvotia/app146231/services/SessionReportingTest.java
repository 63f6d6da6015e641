package com.cyvotia.app146231.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.stubs.StubBackend;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionReportingTest extends AppTestSupport {

	private long count(String type) {
		return backend.getSessions().stream().filter(s -> s.type.equals(type)).count();
	}

	/** Waits for every session record to be sent and deleted, then for a duplicate send that would follow. */
	private void awaitSent() throws InterruptedException {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		assertTrue(waitFor(() -> files.list((dir, name) -> name.startsWith("session_open")).length == 0));
		Thread.sleep(500);
	}

	@Test
	public void startReportsNewUserOnceAndEachOpenOnceAndDeletesSentRecords() throws Exception {
		startMain();
		assertTrue(waitFor(() -> count("download") == 1 && count("session") > 0));
		awaitSent();
		assertEquals(1, count("session"));
		for (StubBackend.Session s : backend.getSessions()) {
			assertEquals("20261207", s.udid);
			assertEquals("146231", s.app);
			assertEquals("1.0", s.build);
		}

		// The next start of the app (MainActivity.onDestroy stops the services) opens a new session
		// but is no new user.
		ServiceManager.getInstance().stop(RuntimeEnvironment.getApplication());
		long opens = count("session");
		startMain();
		awaitSent();
		assertEquals(opens + 1, count("session"));
		assertEquals(1, count("download"));
	}

	@Test
	public void openRecordedWhileBackendIsDownIsSentOnceOnALaterStart() throws Exception {
		backend.stop();
		startMain();
		ServiceManager.getInstance().stop(RuntimeEnvironment.getApplication());
		backend = new StubBackend();
		backend.start();
		startMain();
		awaitSent();
		assertEquals(2, count("session"));
	}
}
