/*
 * Launches WebActivity under Robolectric and waits with WebActivityTest.await for the logo view to
 * become visible. It then prints the web view's last loaded URL, each tab button's label, full
 * screen as on when the action bar is hidden, and the logo's layout size. It asserts nothing.
 */
package com.lt.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lt.app.views.LTTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import site.gfjhjf.admins.R;

/**
 * The README's start: with the stub config server running, Robolectric launches WebActivity and
 * this prints what it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        ImageView logo = activity.findViewById(R.id.logo);
        // await gives up without failing after about 5 s, so on a slow server the prints may show
        // the state before the logo arrived.
        WebActivityTest.await(() -> logo.getVisibility() == View.VISIBLE);
        System.out.println("page loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        LTTabView tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("tab: " + ((Button) tabs.getChildAt(i)).getText());
        }
        System.out.println("full screen: " + (activity.getActionBar().isShowing() ? "off" : "on"));
        System.out.println("logo: " + logo.getLayoutParams().width + "x" + logo.getLayoutParams().height + " px");
    }
}
