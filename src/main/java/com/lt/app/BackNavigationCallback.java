/*
 * Acts for a WebActivity in two ways. A confirmed dialog sets the activity's exit flag and
 * finishes it, and a dispatched result steps its web view back unless a conditional false vetoes
 * it.
 */
package com.lt.app;

public final class BackNavigationCallback implements dialogs.ConfirmDialog.Callback, callbacks.ResultDispatcher.Listener {
    public final WebActivity activity;

    public BackNavigationCallback(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        // A declined dialog leaves the activity open.
        if (confirmed) {
            this.activity.exitRequested = true;
            this.activity.finish();
        }
    }

    @Override
    public void onResult(Object result, boolean conditional) {
        // A conditional result of false cancels going back.
        if (conditional && result instanceof Boolean && !(Boolean) result) {
            return;
        }
        this.activity.webView.goBack();
    }
}
