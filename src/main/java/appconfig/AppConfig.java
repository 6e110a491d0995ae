/*
 * Turns the config server's JSON object into final fields and a tab list. Top-level keys are read
 * with opt*, so a missing key yields false or an empty string. Every entry of tabs must be an
 * object with a title and a url, or the constructor throws JSONException.
 */
package appconfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app config that the config server sends as JSON.
 */
public final class AppConfig {
    public final boolean isOk;
    public final String msg;
    public final String url;
    public final boolean fullScreen;
    public final String logo;
    public final ArrayList<Tab> tabs = new ArrayList<>();

    public AppConfig(JSONObject json) throws JSONException {
        this.isOk = json.optBoolean("isOk");
        this.msg = json.optString("msg");
        this.url = json.optString("url");
        this.fullScreen = json.optBoolean("fullScreen");
        this.logo = json.optString("logo");
        JSONArray array = json.optJSONArray("tabs");
        // optJSONArray gives null for a missing or non-array tabs value, and the null test in the
        // loop condition then leaves tabs empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject tab = array.getJSONObject(i);
            this.tabs.add(new Tab(tab.getString("title"), tab.getString("url")));
        }
    }

    /**
     * One tab of the tab bar.
     */
    public static final class Tab {
        public final String title;
        public final String url;

        public Tab(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
