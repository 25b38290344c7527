/*
 * Holds static helpers that share no state. Two of them write elsewhere: loadBanner caches an ad
 * request in MainActivity.adRequest, and the theme check writes through AppPrefs. Dates are
 * yyyy-MM-dd strings in Locale.US, zero-padded, so they compare correctly as text.
 */
package com.calroro.computerlauncher2.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calroro.computerlauncher2.activity.MainActivity;
import com.calroro.computerlauncher2.broadcasts.AlarmBroadcast;
import com.calroro.computerlauncher2.model.AppInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /** Returns the apps sorted by label and empties the given list, so callers add the result back. */
    public static ArrayList<AppInfo> sortAppsAlphabetically(ArrayList<AppInfo> list) {
        // Copy first, because the caller's list is cleared on the next line.
        ArrayList<AppInfo> sorted = new ArrayList<>(list);
        list.clear();
        // Compares labels case-insensitively; a null label throws here.
        Collections.sort(sorted, (a, b) -> a.label.compareToIgnoreCase(b.label));
        return sorted;
    }

    /**
     * Uses view's window token, so view should belong to the window the keyboard is showing for.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setMobWallpaper(Context c, Bitmap bitmap) {
        try {
            WallpaperManager.getInstance(c).setBitmap(bitmap);
        } catch (IOException e) {
            // A failed wallpaper write is only logged; the caller gets no signal.
            e.printStackTrace();
        }
    }

    public static boolean isPicture(File file) {
        // Matches by extension only, after lowercasing; e.g. "IMG.JPEG" becomes "img.jpeg" and
        // matches, while "photo.tiff" does not.
        return file.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png|gif|webp|bmp)");
    }

    /** Purchase check: there is no billing service here and the store stand-in answers "not bought". */
    public static void checkIfThemePurchased(Context c, String pkg) {
        AppPrefs.setIsAppliedThemePurchased(c, false);
    }

    public static boolean checkIfNewDay(String date) {
        // True only when the stored date sorts strictly before today; a date equal to today
        // returns false, and an empty string counts as a new day.
        return date.compareTo(getCurrentTime(false)) < 0;
    }

    public static String getCurrentTime(boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Fires once, days days from now; wakeUp chooses RTC_WAKEUP so the device wakes for it.
     * INTERVAL_DAY is a long, so the product does not overflow int.
     */
    public static void startAlarm(Context c, int days, boolean wakeUp) {
        // Request code 0 plus FLAG_UPDATE_CURRENT reuse one PendingIntent, so each call replaces
        // any alarm set earlier.
        PendingIntent pi = PendingIntent.getBroadcast(c, 0, new Intent(c, AlarmBroadcast.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).set(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, System.currentTimeMillis() + days * AlarmManager.INTERVAL_DAY, pi);
    }

    public static void loadBanner(AdView adView, AdRequest request, Context c) {
        // A null request is built once and stored in MainActivity.adRequest, so later calls can
        // pass the cached one.
        if (request == null)
            request = MainActivity.adRequest = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    public static void openStorePage(Context c, String pkg) {
        try {
            // The market scheme opens an installed store app; when none can handle it,
            // ActivityNotFoundException falls back to the web page.
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
