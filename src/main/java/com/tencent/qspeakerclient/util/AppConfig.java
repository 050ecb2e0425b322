/*
 * Gives static access to a SharedPreferences store kept per process. The class initializer names
 * the store after the current process, so each process of the app reads its own settings. Callers
 * read ints and longs with defaults, rewrite URLs against a debug host setting, and register or
 * remove change listeners on that same store.
 */
package com.tencent.qspeakerclient.util;

import android.content.SharedPreferences;

import com.tencent.qspeakerclient.core.GlobalContext;

public class AppConfig {

    private static SharedPreferences preferences;
    private static final String preferencesName;
    private static SharedPreferences.Editor editor;

    static {
        // The name is computed once, at class load, so for the life of the process this class
        // reads only the store that matches that name.
        String processName = GlobalContext.currentProcessName();
        StringBuilder builder = new StringBuilder();
        builder.append("Preferences.for.");
        builder.append(processName);
        preferencesName = builder.toString();
        preferences = GlobalContext.getSharedPreferences(preferencesName, 0);
        editor = preferences.edit();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * The given URL, or the same path on the server that the "debug.server.host" setting names
     * (e.g. "http://127.0.0.1:8080") when that setting is made.
     */
    public static String serverUrl(String url) {
        String host = preferences.getString("debug.server.host", null);
        return host == null ? url : url.replaceFirst("^[a-z]+://[^/]+", host);
    }

    public static void startListen(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void stopListen(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }



}
