/*
 * Tracks the lucky wheel's rewarded ad while it is on screen. When the ad appears, the loading
 * dialog closes without an error toast; when the ad is dismissed, the activity drops its reference
 * to it. A failure to show only reaches the base class, so the dialog is left for the five-second
 * timer to close.
 */
package com.calroro.computerlauncher2.activity.reward;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedFullScreenCallback extends FullScreenContentCallback {
	final LuckyWheelActivity activity;

	RewardedFullScreenCallback(LuckyWheelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
		// Called when ad fails to show.
		super.onAdFailedToShowFullScreenContent(adError);
	}

	@Override
	public void onAdShowedFullScreenContent() {
		Log.d(LuckyWheelActivity.TAG, "Ad was shown.");
		activity.dismissAdDialog(false);
	}

	@Override
	public void onAdDismissedFullScreenContent() {
		// Called when fullscreen content is dismissed.
		Log.d(LuckyWheelActivity.TAG, "Ad was dismissed.");
		activity.mRewardedAd = null;
	}
}
