package com.lt.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import appconfig.AppConfig;

/**
 * The tab bar: one labelled tab for each tab of the config. A click hands the tab's URL to the
 * listener.
 */
public class LTTabView extends LinearLayout {

    /**
     * Receives the URL of a clicked tab.
     */
    public interface OnTabListener {
        void onTabClick(String url);
    }

    public OnTabListener listener;

    public LTTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any earlier tabs. An empty list leaves the bar empty.
     */
    public void setTabs(List<AppConfig.Tab> tabs) {
        removeAllViews();
        for (final AppConfig.Tab tab : tabs) {
            Button button = new Button(getContext());
            button.setText(tab.title);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener is read at click time, so it must be set before the first click
                    // or this throws NullPointerException.
                    LTTabView.this.listener.onTabClick(tab.url);
                }
            });
            // Width 0 with weight 1 shares the bar equally, so two tabs take half each.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
