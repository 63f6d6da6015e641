/*
 * Click listener that dismisses the dialog it is attached to, for any button pressed.
 */
package com.cyvotia.app146231.util;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {

    final DismissCallback callback = null;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

        if (callback != null) {
            DismissCallback dismissed = callback;
        }
    }

}
