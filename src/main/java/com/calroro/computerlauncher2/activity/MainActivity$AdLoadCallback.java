package com.calroro.computerlauncher2.activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Shows the loaded ad; a failed load closes the loading dialog and opens the screen.
 */
class MainActivity$AdLoadCallback extends InterstitialAdLoadCallback {
    final MainActivity activity;

    MainActivity$AdLoadCallback(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new MainActivity$AdFullScreenCallback(this));
        interstitialAd.show(activity);
    }


    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // The true argument differs from the false passed once an ad is showing.
        activity.dismissAdLoadingDialog(true);
    }
}
