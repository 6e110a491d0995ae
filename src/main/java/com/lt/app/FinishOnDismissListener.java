/*
 * Closes the given WebActivity whenever the dialog it listens to is dismissed, however that dialog
 * was closed.
 */
package com.lt.app;

import android.content.DialogInterface;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final WebActivity activity;

    public FinishOnDismissListener(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
