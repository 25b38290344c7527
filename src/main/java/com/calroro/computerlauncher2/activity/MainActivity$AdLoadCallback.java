package com.calroro.computerlauncher2.activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The loaded ad is not used here; only a failed load is handled, closing the loading dialog.
 */
class MainActivity$AdLoadCallback extends InterstitialAdLoadCallback {
    final MainActivity activity;

    MainActivity$AdLoadCallback(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

    }


    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // The true argument differs from the false passed once an ad is showing.
        activity.dismissAdLoadingDialog(true);
    }
}
