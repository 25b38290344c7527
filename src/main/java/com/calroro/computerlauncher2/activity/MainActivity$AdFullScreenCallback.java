package com.calroro.computerlauncher2.activity;

import com.calroro.computerlauncher2.dialogs.AdPromptDialog;
import com.google.android.gms.ads.FullScreenContentCallback;

class MainActivity$AdFullScreenCallback extends FullScreenContentCallback {
    final MainActivity$AdLoadCallback loadCallback;

    MainActivity$AdFullScreenCallback(MainActivity$AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The screen the ad interrupted is opened first, before the remove-ads prompt is shown.
        loadCallback.activity.openScreenAfterShowingAd();

// Called when fullscreen content is dismissed.
        if (loadCallback.activity.sharedPreferences.getBoolean("showRemoveAdDialog", true)) {
            AdPromptDialog adPromptDialog = new AdPromptDialog(loadCallback.activity.mContext, "Remove Ads", "Do you want to remove ads?", "no_ads", loadCallback.activity.editor);
            adPromptDialog.showDialog();
        }

        // Posted on rl_viewpager so setFlags runs on the UI thread once the ad window has gone.
        loadCallback.activity.rl_viewpager.postDelayed(new MainActivity$AdDismissRunnable(this), 600L);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.activity.dismissAdLoadingDialog(false);

// Called when fullscreen content is shown.

    }
}
