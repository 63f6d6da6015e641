/*
 * Shows the login form for a server URL passed in by intent and keeps that URL when the activity
 * is recreated. It wires the form to LoginTextWatcher and LoginClickListener, and the click
 * listener starts a LoginTask. LoginCallback then either opens the main screen or stores an error
 * code here and shows the outcome dialog, whose message onCreateDialog picks from that code. The
 * listeners reach into the package-visible fields directly, so those fields are state shared by
 * the whole login flow.
 */
package com.cyvotia.app146231.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * The activity class that manages the user login process.
 * 
 */
public class LoginActivity
		extends
			BaseActivity {

	/**
	 * The URL to use in HTTP POST request.
	 */
	String url;

	/**
	 * Whether untrusted SSL certificates are accepted, as the config allows.
	 */
	boolean allowUntrustedSsl;

	/**
	 * The link to UI component responsible for collecting the username.
	 */
	EditText usernameField;

	/**
	 * The link to UI component responsible for collecting the password.
	 */
	EditText passwordField;

	/**
	 * The link to UI component responsible for submission action.
	 */
	Button submitButton;

	/**
	 * The id of the error that has occurred during the login process.
	 */
	int errorCode;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start takes the URL from the intent and fails without it; a recreated activity
		// reads the copy saved in onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intent = this.getIntent();
			if (intent.hasExtra("com.cyvotia.app146231.UiExtra.URL")) {
				url = intent.getStringExtra("com.cyvotia.app146231.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
		} else {
			url = savedInstanceState.getString("com.cyvotia.app146231.UiExtra.URL");
		}
		// Both paths end here, so a URL that is null or only whitespace stops the activity before
		// any view is set up.
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		// Read once per creation; LoginClickListener checks this flag each time it builds a
		// LoginTask.
		allowUntrustedSsl = ServiceManager.getInstance().getConfigService().getConfig().getAllowUntrustedSsl();
		setContentView(R.layout.login_activity);
		usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		submitButton = (Button) findViewById(R.id.login_activity_submission_button);
		// add text changed listener
		LoginTextWatcher textWatcher = new LoginTextWatcher(this);
		// One watcher serves both fields because it rereads both on every change.
		usernameField.addTextChangedListener(textWatcher);
		passwordField.addTextChangedListener(textWatcher);
		// add on click listener
		submitButton.setOnClickListener(new LoginClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("com.cyvotia.app146231.UiExtra.URL", url);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		// 0 is the progress dialog, 1 the outcome dialog
		switch (id) {
			case 0 :
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
				progressDialog.setCancelable(false);
				// Not cancelable, so the user cannot back out while the request runs;
				// LoginCallback removes it when the result arrives.
				progressDialog.setIndeterminate(true);
				dialog = progressDialog;
				break;
			case 1 :
				AlertDialog.Builder outcomeDialogBuilder = new AlertDialog.Builder(
						this);
				String message;
				// errorCode follows LoginTask's codes. 0, its value before any failure, and any
				// other unknown value fall through to the general message.
				switch (errorCode) {
					case 1 :
						message = getString(R.string.login_activity_invalid_credentials_error_notification);
						break;
					case 2 :
						message = getString(R.string.login_activity_server_error_notification);
						break;
					case 3 :
						message = getString(R.string.login_activity_secure_connection_error_notification);
						break;
					case 4 :
						message = getString(R.string.login_activity_network_error_notification);
						break;
					default :
						message = getString(R.string.login_activity_general_error_notification);
						break;
				}
				outcomeDialogBuilder
						.setCancelable(false)
						.setMessage(message)
						.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption),
								new DialogDismissListener(this));
				dialog = outcomeDialogBuilder.create();
				break;
		}
		return dialog;
	}

}
