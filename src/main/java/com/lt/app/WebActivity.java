/*
 * onCreate wires the web view: JavaScript on, a plain WebViewClient so navigation stays in the
 * view, and a download listener that starts one FileTask per download. It then asks App for the
 * config, with a WebActivityCallback as listener. Back and the Refresh item do not act directly:
 * they ask the page through ResultDispatcher, or show an exit confirmation, and pass the answer on
 * to a callback.
 */
package com.lt.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import site.gfjhjf.admins.R;

/**
 * The start: a web view that opens the page of the app config, with tabs, back and refresh
 * handling and downloads.
 */
public class WebActivity extends Activity {
    public boolean exitRequested;
    public WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        this.webView = findViewById(R.id.web_view);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
                new transfer.FileTask(WebActivity.this, url, contentDisposition, mimeType).start();
            }
        });
        ((App) getApplication()).loadConfig(new WebActivityCallback(this, 0));
    }

    public void loadUrl(String url, boolean z) {
        this.webView.loadUrl(url);
    }

    public void openUrl(String url) {
        loadUrl(url, false);
    }

    public void refreshPage() {
        this.webView.reload();
    }

    public void enterFullScreenMode() {
        getActionBar().hide();
    }

    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            callbacks.ResultDispatcher.dispatch(this.webView, "onBackPressed", new BackNavigationCallback(this));
        } else {
            // Both branches hand over a BackNavigationCallback, which gets a page answer on one
            // path and a yes/no answer on the other.
            dialogs.ConfirmDialog.show(this, getString(R.string.exit_confirm), new BackNavigationCallback(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item has no id, so onOptionsItemSelected treats any selection as refresh.
        menu.add(R.string.refresh);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        callbacks.ResultDispatcher.dispatch(this.webView, "onRefresh", new WebActivityCallback(this, 0));
        return true;
    }
}
