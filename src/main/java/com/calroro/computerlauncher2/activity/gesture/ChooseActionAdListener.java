/*
 * Watches the banner on the gesture-action screen. A successful load changes nothing, while a
 * failed load removes the ad view and sets the container to GONE, so the empty slot takes no space
 * in the layout.
 */
package com.calroro.computerlauncher2.activity.gesture;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class ChooseActionAdListener extends AdListener {
	final ChooseActionActivity activity;
	final LinearLayout adContainer;

	ChooseActionAdListener(ChooseActionActivity activity, LinearLayout adContainer) {
		this.activity = activity;
		this.adContainer = adContainer;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
		super.onAdFailedToLoad(loadAdError);
		adContainer.removeAllViews();
		adContainer.setVisibility(View.GONE);
	}
}
