/*
 * Submits the login form under Robolectric and checks each outcome. Valid credentials open
 * MainActivity and finish the login screen, and the untrusted-certificate config flag reaches the
 * activity. Rejected credentials, a path that refuses the POST and an unreachable server each show
 * their own notification. submit builds the activity with the URL extra and types into its fields
 * directly; outcome waits for the progress dialog to be replaced and returns the message of the
 * dialog then showing.
 */
package com.cyvotia.app146231.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

	/** Opens the login screen as the splash does and submits the form. */
	private static LoginActivity submit(String url, String user, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("com.cyvotia.app146231.UiExtra.URL", url);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.usernameField.setText(user);
		login.passwordField.setText(password);
		login.submitButton.performClick();
		return login;
	}

	/** The outcome dialog that replaces the progress dialog, waited for. */
	private static String outcome() throws InterruptedException {
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when the latest dialog has already been dismissed.
		return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	private static String loginUrl() throws Exception {
		// Services must be running before the config service can answer; the login URL then comes
		// from the loaded config.
		startServices();
		return ServiceManager.getInstance().getConfigService().getConfig().getLoginUrl();
	}

	@Test
	public void validCredentialsOpenTheMainScreen() throws Exception {
		LoginActivity login = submit(loginUrl(), "reader", "harbour-2026");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void untrustedSslSettingLogsInThroughTheTlsClient() throws Exception {
		// Turns on the untrusted-certificate flag in the served config. The allowUntrustedSsl
		// check shows the activity picked it up, and the login still succeeds.
		serveConfigWith("\"allow_untrusted_ssl_certificates\": false", "\"allow_untrusted_ssl_certificates\": true");
		LoginActivity login = submit(loginUrl(), "reader", "harbour-2026");
		assertTrue(login.allowUntrustedSsl);
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void rejectedOrFailedLoginShowsItsNotification() throws Exception {
		LoginActivity login = submit(loginUrl(), "reader", "harbour-2025");
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcome());
		// A rejected login also clears the password field.
		assertEquals("", login.passwordField.getText().toString());

		// A path that does not take the POST answers 405; then, on the same screen, no server answers.
		login = submit(backend.getBaseUrl() + "/feeds/news.xml", "reader", "harbour-2026");
		assertEquals(login.getString(R.string.login_activity_server_error_notification), outcome());
		// The error dialog is dismissed with its neutral button before the retry, so the next
		// outcome reads a new dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// With the backend stopped, the same request fails to connect, which has its own message
		// distinct from the server error.
		backend.stop();
		login.submitButton.performClick();
		assertEquals(login.getString(R.string.login_activity_network_error_notification), outcome());
	}
}
