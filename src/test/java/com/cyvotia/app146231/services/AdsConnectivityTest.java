/*
 * Checks the ad banner and connectivity state. With the test config the main screen's ad marker
 * holds one ImageView showing the bundled banner drawable. Without a network, no ad view is added
 * and ads are disabled. Connectivity broadcasts move ConnectivityService between airplane mode,
 * disconnected and connected, and each state change is polled for because the service updates
 * after the broadcast.
 */
package com.cyvotia.app146231.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsConnectivityTest extends AppTestSupport {

	@Test
	public void debugAdTypeShowsTheBundledBanner() throws Exception {
		LinearLayout marker = (LinearLayout) startMain().findViewById(R.id.ad_marker);
		assertEquals(1, marker.getChildCount());
		// getCreatedFromResId tells which resource the drawable was loaded from.
		assertEquals(R.drawable.banner, shadowOf(((ImageView) marker.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void noBannerWithoutConnection() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The network is removed before the main screen starts, so the ad service sees no
		// connection when it starts.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = startMain();
		assertFalse(ServiceManager.getInstance().getAdFactoryService().isAdsEnabled());
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildCount());
	}

	@Test
	public void connectivityBroadcastSetsAirplaneModeOrConnected() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Airplane mode is read from the global setting. The broadcast makes the service look
		// again, and airplane mode wins over the network that is still present.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(waitFor(() -> ServiceManager.getInstance().getConnectivityService().getConnectionState() == ConnectionState.AIRPLANE_MODE));

		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so the last step can restore it.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// With airplane mode off and no active network, the state is DISCONNECTED.
		assertTrue(waitFor(() -> ServiceManager.getInstance().getConnectivityService().getConnectionState() == ConnectionState.DISCONNECTED));

		shadowOf(cm).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Restoring the saved network and broadcasting again brings the state back to CONNECTED.
		assertTrue(waitFor(() -> ServiceManager.getInstance().getConnectivityService().getConnectionState() == ConnectionState.CONNECTED));
	}
}
