/*
 * Checks that the splash follows the backend's config when the backend answers and falls back to
 * the bundled config when it does not. The Before method serves a config with login turned on, so
 * the two sources lead to different screens: LoginActivity from the backend, MainActivity from the
 * bundle.
 */
package com.cyvotia.app146231.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.MainActivity;
import com.cyvotia.app146231.activity.SplashActivity;
import com.cyvotia.app146231.login.LoginActivity;
import com.cyvotia.stubs.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** config.live.enabled is on in app.conf: the backend's config, when it answers, wins over the asset. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends AppTestSupport {

	/**
	 * The application started ConfigService before the backend was up: start again from the splash,
	 * with a backend config that differs from the bundled one (login on).
	 */
	@Before
	public void serveLoginConfig() throws Exception {
		serveConfigWith("\"login\": false", "\"login\": true");
	}

	private static Intent splashLeadsTo() throws InterruptedException {
		// Builds the splash and returns the next activity it starts, waited for through
		// nextStarted.
		return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	@Test
	public void splashFollowsTheBackendsConfigToLogin() throws Exception {
		Intent next = splashLeadsTo();
		// The splash fetches the config exactly once, and the login URL it passes on is built from
		// the backend's base URL.
		assertEquals(1, backend.getRequestCount(StubBackend.CONFIG_PATH));
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(backend.getBaseUrl() + StubBackend.LOGIN_PATH, next.getStringExtra("com.cyvotia.app146231.UiExtra.URL"));
	}

	@Test
	public void bundledConfigIsUsedWhenTheBackendIsDown() throws Exception {
		// With the backend stopped the fetch fails, and the bundled config, with login off, sends
		// the splash straight to MainActivity.
		backend.stop();
		assertEquals(MainActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
	}
}
