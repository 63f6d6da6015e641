package com.cyvotia.app146231.urbanairship;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SafePushServiceTest extends AppTestSupport {

	/** Starts the push service with the backend's config given this setting; whether it skipped its start. */
	private boolean startSkippedWith(String setting, String value) throws Exception {
		ServiceManager.getInstance().stop(RuntimeEnvironment.getApplication());
		serveConfigWith(setting, value);
		ShadowLog.clear();
		Robolectric.buildService(SafePushService.class).create().startCommand(0, 1);
		return ShadowLog.getLogsForTag("CyvoTia").stream().anyMatch(log -> log.msg.equals("Skipping UrbanAirship Service start"));
	}

	@Test
	public void pushServiceStartsOnlyWithKeyAndSecret() throws Exception {
		assertTrue(startSkippedWith("\"urbanairship_app_key\": \"\"", "\"urbanairship_app_key\": \"ua-key\""));
		// the key is given again after the empty one, which it overrides
		assertFalse(startSkippedWith("\"urbanairship_app_secret\": \"\"",
				"\"urbanairship_app_secret\": \"ua-secret\", \"urbanairship_app_key\": \"ua-key\""));
	}
}
