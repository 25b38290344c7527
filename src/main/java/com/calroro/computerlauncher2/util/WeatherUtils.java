/*
 * Fetches and caches the current weather. syncData tries the given API keys one after another
 * until a request succeeds. It then stores the answer as JSON under weatherInfo, with the geocoded
 * place and coordinates, stamps weatherDate and runs the callback. retrieveWeatherInfo reads that
 * cache back, and the kelvin conversions and icon mapping serve the display.
 */
package com.calroro.computerlauncher2.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.calroro.computerlauncher2.FileExplorerApp;
import com.calroro.computerlauncher2.model.WeatherInfo;
import com.computer.launcher.win11launcherpro.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class WeatherUtils {
    public static void getLocationPermission(Activity a, Runnable callback) {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // With both location permissions already granted, the callback runs at once; otherwise the
        // request goes out under code 26 and callback is not run here.
        if (EasyPermissions.hasPermissions(a, perms))
            callback.run();
        else
            EasyPermissions.requestPermissions(a, "Location permission is needed to show the weather of your place.", 26, perms);
    }

    public static WeatherInfo retrieveWeatherInfo(Context c) {
        // Returns null while nothing is cached, since Gson gives null for null input.
        return new Gson().fromJson(AppPrefs.p(c).getString("weatherInfo", null), WeatherInfo.class);
    }

    public static String getLocationAddress(Context c, double lat, double lon) {
        try {
            // Geocoder does blocking I/O; an IOException or an empty result yields null as the
            // place name.
            List<Address> list = new Geocoder(c, Locale.getDefault()).getFromLocation(lat, lon, 1);
            return list == null || list.isEmpty() ? null : list.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }

    /** Minutes (or hours) since a date stored by AppUtils.getCurrentTime(true); an unreadable date counts as long ago. */
    public static long calculateTimeDifference(String date, boolean inMinutes) {
        try {
            // e.g. a stamp 90 minutes old gives 90 in minutes, or 1 in hours, because integer
            // division truncates.
            long ms = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
            return ms / (inMinutes ? DateUtils.MINUTE_IN_MILLIS : DateUtils.HOUR_IN_MILLIS);
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    public static void syncData(double lat, double lon, Activity a, ProgressDialog dialog, ArrayList<String> keys, Runnable callback) {
        fetch(lat, lon, a, dialog, keys, callback, 0);
    }

    /** Tries keys[i]; on an error the next key, and when none is left says so. */
    private static void fetch(double lat, double lon, Activity a, ProgressDialog dialog, ArrayList<String> keys, Runnable callback, int i) {
        // A null key list and running past the last key both end here, with the progress dialog
        // dismissed and a toast shown; dialog must therefore be non-null.
        if (keys == null || i >= keys.size()) {
            dialog.dismiss();
            Toast.makeText(a, "Unable to update weather", Toast.LENGTH_LONG).show();
            return;
        }
        // Each attempt rebuilds the URL with the current key, and getServerUrl may redirect it.
        String url = AppPrefs.getServerUrl(a, "https://weather.example/data/2.5/onecall?lat=" + lat + "&lon=" + lon + "&appid=" + keys.get(i));
        // On error, the listener recurses with i + 1, so keys are tried in list order, one request
        // at a time.
        FileExplorerApp.getInstance().addToRequestQueue(new StringRequest(url, response -> {
            WeatherInfo info = new Gson().fromJson(response, WeatherInfo.class);
            // Place and coordinates are not in the server response; they are set here so the
            // cached record knows where it was fetched.
            info.location = getLocationAddress(a, lat, lon);
            info.lat = lat;
            info.lon = lon;
            AppPrefs.p(a).edit().putString("weatherInfo", new Gson().toJson(info)).apply();
            SharedPreferencesUtil.setWeatherDate(a, AppUtils.getCurrentTime(true));
            // runOnUiThread keeps the callback on the main thread.
            a.runOnUiThread(callback);
        }, error -> fetch(lat, lon, a, dialog, keys, callback, i + 1)));
    }

    public static int kelvinToCelsius(double kelvin) {
        // e.g. 300 K gives 26.85, which rounds to 27.
        return (int) Math.round(kelvin - 273.15);
    }

    public static int kelvinToFahrenheit(double kelvin) {
        // e.g. 300 K gives 26.85 * 9 / 5 + 32 = 80.33, which rounds to 80.
        return (int) Math.round((kelvin - 273.15) * 9 / 5 + 32);
    }

    public static int getWeatherDrawable(String icon) {
        // Only the first two characters count, so "10d" maps through "10" to the rain drawable.
        // Any other code falls back to clouds, and an icon shorter than two characters throws.
        String code = icon.substring(0, 2);
        if (code.equals("01"))
            return R.drawable.weather_clear;
        if (code.equals("13"))
            return R.drawable.weather_snow;
        if (code.equals("09") || code.equals("10") || code.equals("11"))
            return R.drawable.weather_rain;
        return R.drawable.weather_clouds;
    }
}
