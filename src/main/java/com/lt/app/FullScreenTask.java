package com.lt.app;

import android.view.View;
import android.view.Window;

/**
 * Applies or removes full-screen mode. It is meant to run on the UI thread.
 */
public final class FullScreenTask implements Runnable {
    public final WebActivity activity;
    public final boolean fullScreen;
    public final Window window;
    public final View decorView;

    public FullScreenTask(WebActivity webActivity, boolean fullScreen, Window window, View decorView) {
        this.activity = webActivity;
        this.fullScreen = fullScreen;
        this.window = window;
        this.decorView = decorView;
    }

    @Override
    public final void run() {
        try {
            if (this.fullScreen) {
                this.activity.enterFullScreenMode();
                this.window.addFlags(1026);
                // Hides the system bars in sticky immersive mode and keeps them hidden.
                this.decorView.setSystemUiVisibility(5894);
                this.decorView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public final void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            FullScreenTask.this.decorView.setSystemUiVisibility(5894);
                        }
                    }
                });
                this.decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public final void onSystemUiVisibilityChange(int visibility) {
                        FullScreenTask.this.decorView.setSystemUiVisibility(5894);
                    }
                });
                return;
            }
            // Leaving full screen removes the focus and visibility listeners first, so that
            // neither puts the immersive flags back after the reset to 0.
            this.window.clearFlags(201327616);
            this.decorView.setOnFocusChangeListener(null);
            this.decorView.setOnSystemUiVisibilityChangeListener(null);
            this.decorView.setSystemUiVisibility(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
