/*
 * Holds weather bookkeeping in the shared default preferences. WeatherUtils stores the
 * AppUtils.getCurrentTime(true) stamp of each successful sync in weatherDate, and weatherUnit
 * defaults to "C".
 */
package com.calroro.computerlauncher2.util;

import android.content.Context;

import static com.calroro.computerlauncher2.util.AppPrefs.p;

public class SharedPreferencesUtil {
    public static String getWeatherDate(Context c) {
        return p(c).getString("weatherDate", "");
    }

    public static void setWeatherDate(Context c, String date) {
        p(c).edit().putString("weatherDate", date).apply();
    }

    public static String getWeatherUnit(Context c) {
        return p(c).getString("weatherUnit", "C");
    }

    public static void setWeatherUnit(Context c, String unit) {
        p(c).edit().putString("weatherUnit", unit).apply();
    }
}
