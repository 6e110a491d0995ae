/*
 * Shows a message with a single OK button; the given listener runs whenever the dialog is
 * dismissed, whether by OK or otherwise.
 */
package com.lt.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the app's dialogs.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static void showAlert(Activity activity, String message, DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(listener).show();
    }
}
