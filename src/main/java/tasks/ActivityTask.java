package tasks;

import com.lt.app.WebActivity;

/**
 * An activity action to run on the UI thread. Mode 2 opens the URL.
 */
public final class ActivityTask implements Runnable {
    public final WebActivity activity;
    public final int mode;
    public final String url;

    public ActivityTask(WebActivity webActivity, int mode, String url) {
        this.activity = webActivity;
        this.mode = mode;
        this.url = url;
    }

    @Override
    public final void run() {
        // Only mode 2 acts. Other modes ignore the url. This must run on the UI thread, since it
        // drives the WebView.
        if (this.mode == 2) {
            this.activity.openUrl(this.url);
        }
    }
}
