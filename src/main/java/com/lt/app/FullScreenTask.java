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

    public FullScreenTask(WebActivity webActivity, boolean z, Window window, View view) {
        this.activity = webActivity;
        this.fullScreen = z;
        this.window = window;
        this.decorView = view;
    }

    @Override
    public final void run() {
        try {
            final Window window = this.window;
            final View view = this.decorView;
            try {
                if (this.fullScreen) {
                    this.activity.enterFullScreenMode();
                    window.addFlags(1026);
                    // Hides the system bars in sticky immersive mode and keeps them hidden.
                    view.setSystemUiVisibility(5894);
                    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public final void onFocusChange(View view2, boolean z) {
                            if (z) {
                                view.setSystemUiVisibility(5894);
                            }
                        }
                    });
                    view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public final void onSystemUiVisibilityChange(int i) {
                            view.setSystemUiVisibility(5894);
                        }
                    });
                    return;
                }
                // Leaving full screen removes the focus and visibility listeners first, so that
                // neither puts the immersive flags back after the reset to 0.
                window.clearFlags(201327616);
                view.setOnFocusChangeListener(null);
                view.setOnSystemUiVisibilityChangeListener(null);
                view.setSystemUiVisibility(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
