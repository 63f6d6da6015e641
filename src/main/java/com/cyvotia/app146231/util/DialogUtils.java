/*
 * Shows an error alert that cannot be cancelled and has a single OK button, whose
 * ErrorDismissListener closes it; any exception while building or showing the alert is reported,
 * not thrown.
 */
package com.cyvotia.app146231.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.error.ErrorReporter;

public final class DialogUtils {

    public static final void showErrorDialog(Context c, CharSequence message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setMessage(message).setTitle("Error").setIcon(
                    R.drawable.error).setCancelable(false).setPositiveButton(
                    "OK", new ErrorDismissListener());
            AlertDialog alert = builder.create();
            alert.show();
        }
        catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

}
