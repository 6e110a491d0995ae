package com.lt.app;

import android.app.Application;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import site.gfjhjf.admins.R;

/**
 * The application. It loads the app config from the config server.
 */
public class App extends Application {

    /**
     * Receives the app config on the UI thread, or null when it cannot be had.
     */
    public interface ConfigListener {
        void onConfig(appconfig.AppConfig config);
    }

    /**
     * The listener always runs, on the UI thread, with null for every failure.
     */
    public void loadConfig(final ConfigListener listener) {
        final String url = getString(R.string.config_url);
        loader.Loader.load(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try (InputStream in = new URL(url).openStream()) {
                    // The "\A" delimiter reads the whole body as one token. An empty body throws
                    // NoSuchElementException.
                    return new appconfig.AppConfig(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
                }
            }
        }, new loader.CompletionCallback() {
            @Override
            public void onComplete(Exception error, Object result) {
                // The error is dropped: an unreachable server, bad JSON and an empty body all
                // reach the listener as null.
                listener.onConfig((appconfig.AppConfig) result);
            }
        });
    }
}
