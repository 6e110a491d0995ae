/*
 * Drives WebActivity under Robolectric against a real HttpServer on the loopback address and the
 * port of the app's config_url. Each request is answered from bodies if a test set that path, else
 * from the same path under stubs/, else with a 404, and each path is logged in requests. Loads
 * finish on worker threads and post to the main looper, so tests poll with await, which sleeps and
 * then drains the looper.
 */
package com.lt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lt.plugin.PluginManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import site.gfjhjf.admins.R;

/**
 * Runs the app from WebActivity against a local config server that serves stubs/ and the
 * answers that a test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Loaded URLs are compared with HOME, so its host and port must be those of the server started
     * from config_url.
     */
    private static final String HOME = "http://localhost:8765/";
    /**
     * Tests write this map and the server's handler thread reads it, hence a concurrent map. JUnit
     * builds a new instance per test, so bodies never carry over between tests.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * The handler thread appends to this list and the test thread polls it, so tests can wait
     * until the app has fetched a given path.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.config_url)).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            File file = new File("stubs", path);
            // For example, after start(config) the path /config.json is served from bodies, ahead
            // of any file under stubs/.
            byte[] body = bodies.containsKey(path) ? bodies.get(path).getBytes() : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // The one-second delay comes after the path is logged, so a test sees the request
            // while the download still waits for data.
            if (path.equals("/slow.bin")) {
                sleep(1000);
            }
            // A length of -1 tells HttpServer there is no body; otherwise the exact length is
            // declared before the bytes are written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 500 rounds of a 10 ms sleep followed by running the main looper, so it gives up
     * after roughly 5 s or more. It never fails by itself, leaving the next assertion to report a
     * timeout.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            sleep(10);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrows as unchecked so sleep can be called inside lambdas such as the server
            // handler.
            throw new RuntimeException(e);
        }
    }

    /**
     * A null config serves whatever config.json already resolves to. It returns once the web view
     * has loaded a URL or an alert dialog exists, the two outcomes the tests check.
     */
    private WebActivity start(String config) {
        if (config != null) {
            bodies.put("/config.json", config);
        }
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        await(() -> shadowOf(activity.webView).getLastLoadedUrl() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    @Test
    public void okConfigLoadsStartUrlAndStartsPluginsOnce() {
        AtomicInteger runs = new AtomicInteger();
        // PluginManager's fields are static and outlive a test, so they are reset to one pending
        // task that counts its runs.
        PluginManager.initialized = false;
        PluginManager.pendingTasks = new ArrayList<Runnable>(List.of(runs::incrementAndGet));
        WebActivity activity = start(null);
        assertEquals(HOME, shadowOf(activity.webView).getLastLoadedUrl());
        start(null);
        assertEquals(1, runs.get());
    }

    @Test
    public void refusedConfigShowsItsMessageAndFinishes() {
        WebActivity activity = start("{\"isOk\": false, \"msg\": \"Closed for today\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Closed for today", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        // Dialog delivers its dismiss listener as a posted message, so the looper must run before
        // finishing shows.
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsNetworkErrorAndFinishes() {
        server.stop(0);
        WebActivity activity = start(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.network_error), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsLoadTheirUrl() {
        WebActivity activity = start(null);
        ShadowWebView webView = shadowOf(activity.webView);
        com.lt.app.views.LTTabView tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Home", ((Button) tabs.getChildAt(0)).getText().toString());
        assertEquals("Logo", ((Button) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(HOME + "logo.png", webView.getLastLoadedUrl());
        // A callback built directly, with 1 as its second argument, gets the same kind of tab
        // click and must also load the URL.
        new WebActivityCallback(activity, 1).onTabClick(HOME + "other");
        idle();
        assertEquals(HOME + "other", webView.getLastLoadedUrl());
    }

    @Test
    public void backGoesBackUnlessThePageAnswersFalse() {
        WebActivity activity = start(null);
        ShadowWebView webView = shadowOf(activity.webView);
        // Robolectric's WebView keeps no history of its own: the test records the two loads.
        webView.pushEntryToHistory(webView.getLastLoadedUrl());
        activity.openUrl(HOME + "second");
        webView.pushEntryToHistory(webView.getLastLoadedUrl());
        activity.onBackPressed();
        // The page's answer is fed straight to the evaluateJavascript callback: the string false
        // must stop goBack.
        webView.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(0, webView.getGoBackInvocations());
        activity.onBackPressed();
        // null, meaning the page gave no answer, reaches the listener as unconditional, and back
        // then returns to HOME.
        webView.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals(HOME, activity.webView.getUrl());
    }

    @Test
    public void backOnTheFirstPageAsksToExit() {
        WebActivity activity = start(null);
        // No history was pushed, so canGoBack is false and back asks to exit instead of asking the
        // page.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.exitRequested);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshReloadsUnlessThePageAnswersFalse() {
        WebActivity activity = start(null);
        ShadowWebView webView = shadowOf(activity.webView);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem refresh = menu.getItem(0);
        assertEquals("Refresh", refresh.getTitle().toString());
        activity.onOptionsItemSelected(refresh);
        // false blocks the reload; true on the second selection allows exactly one.
        webView.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(0, webView.getReloadInvocations());
        activity.onOptionsItemSelected(refresh);
        webView.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(1, webView.getReloadInvocations());
    }

    @Test
    public void fullScreenFollowsTheConfig() throws Exception {
        // Without tabs or logo keys, the parsed config has no tabs and an empty logo, so
        // ConfigHelper.apply starts no logo download.
        WebActivity activity = start("{\"isOk\": true, \"url\": \"" + HOME + "\", \"fullScreen\": true}");
        assertEquals(1026, activity.getWindow().getAttributes().flags & 1026);
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertFalse(activity.getActionBar().isShowing());
        // After full screen is left, the decor view regaining focus keeps the system bars shown.
        ConfigHelper.apply(activity, new appconfig.AppConfig(new JSONObject("{\"fullScreen\": false}")), false);
        // The decor view is made focusable so that requestFocus really moves focus to it.
        View decorView = activity.getWindow().getDecorView();
        decorView.setFocusableInTouchMode(true);
        decorView.requestFocus();
        assertEquals(0, decorView.getSystemUiVisibility());
        activity = start("{\"isOk\": true, \"url\": \"" + HOME + "\", \"fullScreen\": false}");
        assertEquals(0, activity.getWindow().getAttributes().flags & 1026);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue(activity.getActionBar().isShowing());
    }

    @Test
    public void logoShows44dpHighOnceLoaded() {
        ImageView logo = start(null).findViewById(R.id.logo);
        await(() -> logo.getVisibility() == View.VISIBLE);
        float density = logo.getResources().getDisplayMetrics().density;
        // The layout is expected at 44 dp high and 88 dp wide plus padding: at density 2.0 with no
        // padding that is 88 px high and 176 px wide.
        assertEquals(200, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        assertEquals((int) (44 * density + logo.getPaddingTop() + logo.getPaddingBottom()), logo.getLayoutParams().height);
        assertEquals((int) (88 * density + logo.getPaddingLeft() + logo.getPaddingRight()), logo.getLayoutParams().width);

        // A logo URL that 404s: after the request is seen, 300 ms and a looper run give the
        // failure time to arrive before the view is expected gone.
        ImageView missing = start("{\"isOk\": true, \"url\": \"" + HOME + "\", \"logo\": \"" + HOME + "missing.png\"}").findViewById(R.id.logo);
        await(() -> requests.contains("/missing.png"));
        sleep(300);
        idle();
        assertEquals(View.GONE, missing.getVisibility());
    }

    /**
     * Starts a download through the web view's listener with empty headers, cancels the progress
     * dialog for slow.bin once its request is seen, and waits for a toast. It then checks that the
     * dialog closed and that no .tmp is left in the cache dir, and returns the toast text.
     */
    private String download(WebActivity activity, String url) {
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "", "", "", 0);
        await(() -> requests.contains(URI.create(url).getPath()));
        if (url.endsWith("slow.bin")) {
            ShadowDialog.getLatestDialog().cancel();
        }
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.getCacheDir().list().length);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void downloadSavesTheFile() throws Exception {
        WebActivity activity = start(null);
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "logo.png");
        assertEquals(activity.getString(R.string.download_done, saved.getPath()), download(activity, HOME + "logo.png"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/logo.png").toPath()), Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void failedOrCanceledDownloadsSaveNothing() {
        WebActivity activity = start(null);
        // Only the prefix is compared, as the text after it is the message of the 404 failure.
        assertTrue(download(activity, HOME + "missing.bin").startsWith(activity.getString(R.string.download_failed, "")));
        ShadowToast.reset();
        // A body gives /slow.bin a 200 answer after its delay, so only the cancel stops it.
        bodies.put("/slow.bin", "slow");
        assertEquals(activity.getString(R.string.download_failed, "canceled"), download(activity, HOME + "slow.bin"));
        // Sleeping past the one-second delay lets the interrupted worker finish its copy and its
        // finally block before both dirs are checked.
        sleep(1500);
        assertEquals(0, activity.getCacheDir().list().length);
        assertEquals(0, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).list().length);
    }
}
