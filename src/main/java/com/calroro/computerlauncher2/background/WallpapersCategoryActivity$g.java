package com.calroro.computerlauncher2.background;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the loaded interstitial; a WallpapersCategoryActivity$g$a opens the album once it closes.
 */
class WallpapersCategoryActivity$g extends InterstitialAdLoadCallback {
    final WallpapersCategoryActivity activity;

    WallpapersCategoryActivity$g(WallpapersCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        activity.mInterstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new WallpapersCategoryActivity$g$a(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Clearing the ad makes taps fall back to opening the album directly.
        activity.mInterstitialAd = null;
    }
}
