/*
 * Applies a config to a WebActivity: it rebuilds the tab bar from config.tabs and sets its
 * listener, then runs the full-screen step on the UI thread with the window and its decor view.
 * Only for a non-empty logo URL does it download the logo through Loader, to a callback that holds
 * the logo view.
 */
package com.lt.app;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Window;

import com.lt.app.views.LTTabView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import site.gfjhjf.admins.R;

/**
 * Applies an app config to a WebActivity: the tabs, full screen and the title logo.
 */
public final class ConfigHelper {
    private ConfigHelper() {
    }

    public static void apply(WebActivity activity, appconfig.AppConfig config, boolean z) {
        LTTabView tabView = activity.findViewById(R.id.tabs);
        tabView.setTabs(config.tabs);
        tabView.listener = new WebActivityCallback(activity, 0);
        Window window = activity.getWindow();
        activity.runOnUiThread(new FullScreenTask(activity, config.fullScreen, window, window.getDecorView()));
        if (!TextUtils.isEmpty(config.logo)) {
            final String logo = config.logo;
            loader.Loader.load(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    try (InputStream in = new URL(logo).openStream()) {
                        // decodeStream returns null for bytes it cannot decode, so the callback
                        // can get a null bitmap with no error.
                        return BitmapFactory.decodeStream(in);
                    }
                }
            }, new ViewLoadCallback(activity, 0, activity.findViewById(R.id.logo)));
        }
    }
}
