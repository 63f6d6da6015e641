/*
 * Starts one login attempt per click. It shows the progress dialog, reads the current field values
 * and runs a LoginTask whose result goes to a new LoginCallback.
 */
package com.cyvotia.app146231.login;

import android.view.View;

import com.cyvotia.app146231.util.ConnectivityUtils;

/**
 * A callback that should be invoked in response to a click event on the login
 * form's submission button.
 * 
 */
final class LoginClickListener
        implements
            View.OnClickListener {

    /**
     * The activity that is being watched for click events.
     */
    final LoginActivity activity;

    /**
     * Creates a new click listener with the specified activity to watch for
     * click events.
     * 
     * @param activity
     *            The activity to watch for click events in.
     */
    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginCallback callback = new LoginCallback(this);
        // show the progress dialog
        activity.showDialog(0);
        // assemble request
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        // LoginTask's constructor rejects a blank URL, username or password, and LoginTextWatcher
        // keeps the button disabled while either field is blank.
        LoginTask loginTask = new LoginTask(activity.url, username, password, callback);

        if (activity.allowUntrustedSsl) {
            // When the config flag is set, the task's default client is replaced here; this has to
            // happen before execute.
            loginTask.setHttpClient(ConnectivityUtils.createHttpClient());
        }
        loginTask.execute();
    }

}
