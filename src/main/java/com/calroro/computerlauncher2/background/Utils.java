/*
 * Wraps a Context to read the display width, and has a static check that decides whether ads are
 * off.
 */
package com.calroro.computerlauncher2.background;

import android.content.Context;

import com.calroro.computerlauncher2.activity.MainActivity;
import com.calroro.computerlauncher2.util.AppPrefs;

public class Utils {
    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * Width in pixels from the current display metrics, used to size grid tiles.
     */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isAdsRemoved(Context context) {
        // Ads count as removed if any one of three holds: the MainActivity flag, a purchased
        // applied theme, or the isAdEnabled pref being false (its default is true).
        return MainActivity.isAdRemoved || AppPrefs.getIsAppliedThemePurchased(context) || !AppPrefs.getIsAdEnabled(context);
    }
}
