package com.calroro.computerlauncher2.background;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Runs when the interstitial closes and opens the album the user tapped before the ad.
 */
class WallpapersCategoryActivity$g$a extends FullScreenContentCallback  {
    final WallpapersCategoryActivity$g listener;

    WallpapersCategoryActivity$g$a(WallpapersCategoryActivity$g listener) {
        this.listener = listener;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared because a shown interstitial cannot be shown again; later taps go straight to
        // the album.
        listener.activity.mInterstitialAd = null;
        Intent i = new Intent(listener.activity.mContext, WallpapersActivity.class);
        i.putExtra("album_id", listener.activity.wallpaperPosition);
        // A failed start is reported with a toast instead of crashing the screen.
        try {
            listener.activity.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(listener.activity.mContext, "Something went wrong try again!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onAdShowedFullScreenContent() {

    }

}
