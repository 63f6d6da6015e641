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

	@Test
	public void startReportsNewUserOnceAndEachOpenAndDeletesSentRecords() throws Exception {
		startMain();
		assertTrue(waitFor(() -> count("download") == 1 && count("session") > 0));
		for (StubBackend.Session s : backend.getSessions()) {
			assertEquals("20261207", s.udid);
			assertEquals("146231", s.app);
			assertEquals("1.0", s.build);
		}
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		assertTrue(waitFor(() -> files.list((dir, name) -> name.startsWith("session_open")).length == 0));

		// The next start of the app (MainActivity.onDestroy stops the services) opens a new session
		// but is no new user.
		ServiceManager.getInstance().stop(RuntimeEnvironment.getApplication());
		long opens = count("session");
		startMain();
		assertTrue(waitFor(() -> count("session") > opens));
		assertEquals(1, count("download"));
	}
}
