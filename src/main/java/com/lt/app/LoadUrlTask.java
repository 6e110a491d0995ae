/*
 * Runnable that loads a URL into a WebActivity, passing false as the second argument to loadUrl;
 * mode 0 and every other mode take the same call.
 */
package com.lt.app;

public final class LoadUrlTask implements Runnable {
    public final int mode;
    public final WebActivity activity;
    public final String url;

    public LoadUrlTask(WebActivity webActivity, String url, int mode) {
        this.mode = mode;
        this.activity = webActivity;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.loadUrl(this.url, false);
                return;
            default:
                this.activity.loadUrl(this.url, false);
                return;
        }
    }
}
