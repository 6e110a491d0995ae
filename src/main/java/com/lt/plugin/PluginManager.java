package com.lt.plugin;

import android.content.Context;

import java.util.ArrayList;

/**
 * Finds the optional plugins that a build bundles, by class name. A plugin that is not bundled
 * is null.
 */
public final class PluginManager {
    /**
     * The tests reset this static flag and the task list themselves, since static state outlives a
     * single activity.
     */
    public static boolean initialized;
    // Tasks that wait for plugin start-up; null once they have run.
    public static ArrayList pendingTasks = new ArrayList();

    private PluginManager() {
    }

    public static boolean hasAgreed(Context context) {
        // These are private "plugin" preferences. A missing key counts as not agreed.
        return context.getSharedPreferences("plugin", Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    public static Object loadClass(String name) {
        try {
            // A missing class, a missing no-argument constructor or a constructor that throws all
            // give null.
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // "BdMtj" is com.lt.plugin.bdmtj.PBdMtj.
    public static Object getPlugin(String name) {
        // The package part is lower-cased and the class part is "P" plus the name as given.
        return loadClass("com.lt.plugin." + name.toLowerCase() + ".P" + name);
    }
}
