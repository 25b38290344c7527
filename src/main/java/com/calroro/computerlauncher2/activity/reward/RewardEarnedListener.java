/*
 * Returns the day's spin when the lucky wheel's rewarded ad is earned. It clears the saved spin
 * date, shows a dialog announcing one more spin, and restores the spin button's plain label with
 * no icon. Setting isSpunToday to false directly means the next tap spins without the date being
 * read again.
 */
package com.calroro.computerlauncher2.activity.reward;

import android.util.Log;

import androidx.annotation.NonNull;

import com.calroro.computerlauncher2.dialogs.RewardDialog;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.computer.launcher.win11launcherpro.R;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class RewardEarnedListener implements OnUserEarnedRewardListener {
	final LuckyWheelActivity activity;

	RewardEarnedListener(LuckyWheelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
		// Handle the reward.
		Log.d(LuckyWheelActivity.TAG, "The user earned the reward.");
		AppPrefs.setWheelSpinDate(this.activity.mContext, "");
		new RewardDialog(activity.mContext, "1 spin today").showDialog();
		activity.tv_spin.setText(activity.getString(R.string.spin));
		activity.tv_spin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		activity.isSpunToday = false;
	}
}
