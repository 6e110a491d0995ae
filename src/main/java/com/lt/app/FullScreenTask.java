/*
 * Switches a WebActivity's window into or out of sticky immersive full screen when run. Entering
 * notifies the activity, then sets window flags and system UI flags. It also installs focus and
 * visibility listeners that reapply the immersive flags whenever the system changes them. Leaving
 * clears the window flags, drops those listeners and makes the system UI visible. Any exception is
 * printed and swallowed, so a failure leaves the window in whatever state it had reached.
 */
package com.lt.app;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class FullScreenTask implements Runnable {
    // Hides the system bars in sticky immersive mode and keeps them hidden.
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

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
                this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                this.decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
                // Reapplies the flags each time the decor view gains focus; losing focus does
                // nothing.
                this.decorView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public final void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            FullScreenTask.this.decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
                        }
                    }
                });
                // Any system UI visibility change, such as the user swiping the bars in, is
                // answered by setting the immersive flags again, which keeps the bars hidden.
                this.decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public final void onSystemUiVisibilityChange(int visibility) {
                        FullScreenTask.this.decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
                    }
                });
                return;
            }
            // Leaving full screen removes the focus and visibility listeners first, so that
            // neither puts the immersive flags back after the reset.
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.decorView.setOnFocusChangeListener(null);
            this.decorView.setOnSystemUiVisibilityChangeListener(null);
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI flag that was set on
            // entry.
            this.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
