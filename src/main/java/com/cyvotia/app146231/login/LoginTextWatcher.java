/*
 * Enables the login form's submit button only while both the username and the password contain a
 * non-whitespace character, rechecking both fields after every edit to either one.
 */
package com.cyvotia.app146231.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A callback to react on any changes in the username or password field of login
 * form.
 * 
 */
final class LoginTextWatcher
        implements
            TextWatcher {

    /**
     * The activity which container the form's fields and submission button.
     */
    final LoginActivity activity;

    /**
     * Creates a new text watcher for the fields within the specified activity.
     * 
     * @param activity
     *            The activity to watch the fields within.
     */
    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Both fields are read every time, since the event does not say which field changed and
        // the button depends on both.
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        if (username == null || username.trim().length() == 0 || password == null
                || password.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    /**
     * Only the state after an edit matters, so the before and during hooks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
