/*
 * Keeps colour and notes-widget settings in the same default preferences file as AppPrefs, through
 * its p(). Colours are stored as hex strings. Each getter falls back to its literal default when
 * nothing was saved.
 */
package com.calroro.computerlauncher2.util;

import android.content.Context;

import static com.calroro.computerlauncher2.util.AppPrefs.p;

public class SettingsUtil {
    public static boolean getShowHiddenApps(Context c) {
        return p(c).getBoolean("showHiddenApps", false);
    }

    public static String getStartMenuTextColor(Context c) {
        return p(c).getString("startMenuTextColor", "#000000");
    }

    public static void setStartMenuTextColor(Context c, String color) {
        p(c).edit().putString("startMenuTextColor", color).apply();
    }

    public static String getTimeColor(Context c) {
        return p(c).getString("timeColor", "#000000");
    }

    public static void setTimeColor(Context c, String color) {
        p(c).edit().putString("timeColor", color).apply();
    }

    public static String getActionCenterButtonColor(Context c) {
        return p(c).getString("actionCenterButtonColor", "#0078d7");
    }

    public static void setActionCenterButtonColor(Context c, String color) {
        p(c).edit().putString("actionCenterButtonColor", color).apply();
    }

    public static String getNotesWidgetText(Context c, String pageKey) {
        // Each notes page gets its own key by prefixing pageKey; e.g. page "home" reads
        // "notes_home". A page never saved reads as empty.
        return p(c).getString("notes_" + pageKey, "");
    }

    public static void setNotesWidgetText(Context c, String pageKey, String text) {
        p(c).edit().putString("notes_" + pageKey, text).apply();
    }
}
