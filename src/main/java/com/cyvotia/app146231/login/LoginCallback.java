/*
 * Turns a LoginTask outcome into UI changes on LoginActivity. Success replaces the activity with
 * MainActivity; failure records the code and shows the outcome dialog.
 */
package com.cyvotia.app146231.login;

import android.content.Intent;

import com.cyvotia.app146231.StateListener;
import com.cyvotia.app146231.activity.MainActivity;

/**
 * The callback implementation that should react to any login outcomes.
 * 
 */
final class LoginCallback
        implements
            StateListener {

    /**
     * The parent click listener that has initiated login process.
     */
    final LoginClickListener clickListener;

    /**
     * Creates a new callback with the specified parent click listener.
     * 
     * @param clickListener
     *            The parent click listener.
     */
    LoginCallback(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onStateChanged() {
        Intent i = new Intent(clickListener.activity, MainActivity.class);
        // The flag, together with overridePendingTransition(0, 0) after finish, suppresses both
        // the opening and the closing animations.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        clickListener.activity.startActivity(i);
        clickListener.activity.finish();
        clickListener.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onStateCode(int code) {
        // 1 means invalid credentials
        if (code == 1) {
            // Clearing the password also makes LoginTextWatcher disable the submit button until a
            // new password is typed.
            clickListener.activity.passwordField.setText("");
        }
        // The code must be set before showDialog, because onCreateDialog reads it to choose the
        // message.
        clickListener.activity.errorCode = code;
        // replace the progress dialog with the outcome dialog, built anew for this code
        clickListener.activity.removeDialog(0);
        clickListener.activity.removeDialog(1);
        clickListener.activity.showDialog(1);
    }
}
