/*
 * Reads and writes flat keys in the default SharedPreferences file. SettingsUtil,
 * SharedPreferencesUtil and WeatherUtils reach the same file through p(). Every setter uses apply,
 * so writes reach disk asynchronously but are visible at once to later reads in the process.
 */
package com.calroro.computerlauncher2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    /**
     * Package-private so the helpers in this package share one preferences file.
     */
    static SharedPreferences p(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    public static boolean getIsAdEnabled(Context c) {
        // Defaults to true, so ads stay on until something turns this off.
        return p(c).getBoolean("isAdEnabled", true);
    }

    public static void setIsAdEnabled(Context c, boolean v) {
        p(c).edit().putBoolean("isAdEnabled", v).apply();
    }

    public static boolean getIsAppliedThemePurchased(Context c) {
        return p(c).getBoolean("isAppliedThemePurchased", false);
    }

    public static void setIsAppliedThemePurchased(Context c, boolean v) {
        p(c).edit().putBoolean("isAppliedThemePurchased", v).apply();
    }

    public static String getPkgName(Context c) {
        return p(c).getString("pkgName", null);
    }

    public static void setPkgName(Context c, String v) {
        p(c).edit().putString("pkgName", v).apply();
    }

    public static String getScreen(Context c) {
        return p(c).getString("screen", null);
    }

    public static void setScreen(Context c, String v) {
        p(c).edit().putString("screen", v).apply();
    }

    public static boolean getStartLauncherEnabled(Context c) {
        return p(c).getBoolean("startLauncher", false);
    }

    public static String getWheelSpinDate(Context c) {
        // The empty default sorts before any yyyy-MM-dd string, so AppUtils.checkIfNewDay treats a
        // wheel that was never spun as a new day.
        return p(c).getString("wheelSpinDate", "");
    }

    public static void setWheelSpinDate(Context c, String v) {
        p(c).edit().putString("wheelSpinDate", v).apply();
    }

    public static int getCoins(Context c) {
        return p(c).getInt("coins", 0);
    }

    /**
     * Adds amount to the stored balance rather than replacing it; e.g. a balance of 50 and
     * setCoins(c, -20) leaves 30.
     */
    public static void setCoins(Context c, int amount) {
        p(c).edit().putInt("coins", getCoins(c) + amount).apply();
    }

    /** The one place that points remote addresses elsewhere: pref "server" replaces scheme and host. */
    public static String getServerUrl(Context c, String url) {
        String server = p(c).getString("server", "");
        return server.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }
}
