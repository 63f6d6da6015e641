/*
 * Closes the login outcome dialog when its single button is pressed; the dialog is not cancelable,
 * so this button is how the user leaves it.
 */
package com.cyvotia.app146231.login;

import android.content.DialogInterface;

/**
 * The callback listener for outcome dialog.
 * 
 */
final class DialogDismissListener
        implements
            DialogInterface.OnClickListener {

    /**
     * Parent activity element.
     */
    final LoginActivity activity;

    /**
     * Creates a new listener that is assigned to a specific instance of
     * activity.
     * 
     * @param activity
     *            The instance of the activity to be assigned to.
     */
    DialogDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        dialog.dismiss();
    }

}
