/*
 * Checks how services start. Opening the main screen creates every module exactly once in a fixed
 * order with nothing logged at error level, fetches the config once, and shows the configured
 * title header. Location updates are registered on start, removed on stop and registered again on
 * the next start. The log is cleared before each test, so only that test's startup messages are
 * read.
 */
package com.cyvotia.app146231.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.MainActivity;
import com.cyvotia.stubs.StubBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest extends AppTestSupport {

	@Before
	public void clearLog() {
		ShadowLog.clear();
	}

	@Test
	public void splashStartsEveryModuleOnceInOrderAndMainShowsConfiguredHeader() throws Exception {
		MainActivity main = startMain();

		List<String> created = new ArrayList<String>();
		// Collects module names from the Creating messages up to System Manager Created, so only
		// the first startup is read and later log lines are ignored.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lumora")) {
			// A module started before one it needs (CacheService before PlatformComponent) is reported.
			assertTrue(item.msg, item.type < Log.ERROR);
			if (item.msg.equals("System Manager Created")) {
				break;
			}
			if (item.msg.startsWith("Creating ")) {
				created.add(item.msg.substring("Creating ".length()));
			}
		}
		// The list fixes the exact start order; a missing, repeated or misplaced module changes
		// it.
		assertEquals(Arrays.asList("AdManagerService", "LogService", "ConfigService", "PlatformComponent",
				"CacheService", "FeedMessageService", "ActionRouter", "AdFactoryService", "AnalyticsService",
				"ViewSwitcherComponent", "SessionComponent", "ConnectivityService", "FeedService", "LocationService"),
				created);
		assertEquals(1, backend.getRequestCount(StubBackend.CONFIG_PATH));

		TextView title = (TextView) main.findViewById(R.id.titletext);
		assertEquals("Cyvotia News", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		// The header's background colour and title both come from config, and the image header
		// stays hidden.
		assertEquals(Color.rgb(26, 60, 110), ((ColorDrawable) title.getBackground()).getColor());
		assertEquals(View.GONE, main.findViewById(R.id.titleimage).getVisibility());
	}

	@Test
	public void locationUpdatesEndWithTheServicesAndResumeWithTheirStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Coarse location permission is granted before the start, so the location service can
		// register a listener.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		ServiceManager.getInstance().start(app);
		assertEquals(1, locations.getLocationUpdateListeners().size());
		ServiceManager.getInstance().stop(app);
		// Stop removes the listener, and the next start adds exactly one, so a restart leaves no
		// duplicate registration.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		ServiceManager.getInstance().start(app);
		assertEquals(1, locations.getLocationUpdateListeners().size());
	}
}
