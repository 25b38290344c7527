/*
 * Runs a daily lucky wheel. The first spin each day is free; after that the spin button turns into
 * a watch-ad button, and earning the rewarded ad grants one more spin. Wheel slices come from two
 * string arrays: a slice mentioning "Ad" turns ads off, and any other slice awards coins. The last
 * spin date is stored in AppPrefs, isSpunToday mirrors it for the session, and closing returns
 * RESULT_OK only if coins were won.
 */
package com.calroro.computerlauncher2.activity.reward;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.computerlauncher2.activity.MainActivity;
import com.calroro.computerlauncher2.dialogs.RewardDialog;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.calroro.computerlauncher2.util.AppUtils;
import com.computer.launcher.win11launcherpro.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import f1.WheelItem;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.LuckyWheelView;

public class LuckyWheelActivity extends AppCompatActivity implements View.OnClickListener {
	static final String TAG = LuckyWheelActivity.class.getName();

	private LuckyWheelView luckyWheelView;
	private TextView tv_coins;
	TextView tv_spin;
	/**
	 * Set once a coin slice is won; it decides whether closing the screen returns RESULT_OK.
	 */
	private boolean updateCoins = false;
	Activity mContext;
	private ProgressDialog pd_progressDialog;
	private CountDownTimer adCountDownTimer;
	RewardedAd mRewardedAd;
	/**
	 * Starts true, so spins stay blocked until checkSpunToday has read the saved date in onCreate.
	 */
	boolean isSpunToday = true;
	private AdView mAdView;
	private LinearLayout adContainer;

	/**
	 * An empty saved date, or one that AppUtils.checkIfNewDay accepts, frees today's spin.
	 * Otherwise the button switches to the watch-ad label and icon. Switching it back is done by
	 * RewardEarnedListener.
	 */
	private void checkSpunToday() {
		String lastSpinTime = AppPrefs.getWheelSpinDate(mContext);
		if (lastSpinTime.isEmpty() || AppUtils.checkIfNewDay(lastSpinTime)) {
			isSpunToday = false;
		} else {
			isSpunToday = true;
			tv_spin.setText(getString(R.string.watch_ad));
			tv_spin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ads_icon, 0, 0, 0);
		}
	}

	/**
	 * Reached from the timeout and from the ad callbacks. The timer is always cancelled, but the
	 * dialog is dismissed and the toast shown only while the dialog is up and the activity is not
	 * finishing.
	 */
	final void dismissAdDialog(boolean isError) {
		try {
			adCountDownTimer.cancel();
			if (pd_progressDialog != null && pd_progressDialog.isShowing() && !isFinishing()) {
				pd_progressDialog.dismiss();
				if (isError) {
					Toast.makeText(mContext, "The rewarded ad isn't available yet.", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void displayBanner() {
		adContainer.setVisibility(View.VISIBLE);
		mAdView = new AdView(mContext);
		mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adContainer.addView(mAdView);
		AppUtils.loadBanner(mAdView, MainActivity.adRequest, mContext);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				adContainer.removeAllViews();
				adContainer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Unlike Activity.setResult, this takes no arguments. It reports RESULT_OK only after a coin
	 * win, then finishes with the left-slide animation.
	 */
	private void setResult() {
		if (updateCoins) {
			setResult(Activity.RESULT_OK);
		}
		finish();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 40 is the RemoveAdsActivity opened by the redeem button. On RESULT_OK the banner
		// views are removed and the coin label is re-read.
		if (requestCode == 40 && resultCode == Activity.RESULT_OK) {
			adContainer.removeAllViews();
			tv_coins.setText(String.valueOf(AppPrefs.getCoins(mContext)));
		}
	}

	@Override
	public void onBackPressed() {
		setResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				setResult();
				break;
			case R.id.ll_spin:
				if (!isSpunToday) {
					// The date is saved before the wheel turns, so leaving during the animation
					// still uses up today's spin.
					AppPrefs.setWheelSpinDate(mContext, AppUtils.getCurrentTime(false));
					luckyWheelView.startLuckyWheelWithRandomTarget();
				} else {// show rewarded ad
					showAlertDialog();
				}
				break;
			case R.id.tv_redeem_coins:
				startActivityForResult(new Intent(LuckyWheelActivity.this, RemoveAdsActivity.class), 40);
				overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_layout);
		mContext = this;
		pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(LuckyWheelActivity.this, R.style.AlertDialogCustom));
		pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd_progressDialog.setMessage(" Please wait...");
		pd_progressDialog.setCancelable(false);
		pd_progressDialog.setTitle("Loading Rewarded Ad");
		// Lasts five seconds with no-op half-second ticks. If no ad has appeared by then, onFinish
		// closes the dialog with the error toast.
		adCountDownTimer = new CountDownTimer(5000, 500) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				dismissAdDialog(true);
			}
		};
		tv_spin = findViewById(R.id.tv_spin);
		tv_coins = findViewById(R.id.tv_coins);
		tv_coins.setText(String.valueOf(AppPrefs.getCoins(this)));
		luckyWheelView = findViewById(R.id.luckyWheel);
		adContainer = findViewById(R.id.adContainer);
		if (MainActivity.isAdRemoved || !AppPrefs.getIsAdEnabled(mContext)) {
			adContainer.setVisibility(View.GONE);
		} else {
			displayBanner();
		}
		final String[] colors = getResources().getStringArray(R.array.wheel_colors);
		final String[] wheel_text = getResources().getStringArray(R.array.wheel_text);
		final List<WheelItem> wheel_items = new ArrayList<>();
		// The loop runs over colors, so wheel_text must have at least as many entries. Each color
		// is stored without '#', which is added before parsing.
		for (int i = 0; i < colors.length; i++) {
			WheelItem wheelItem = new WheelItem();
			wheelItem.topText = wheel_text[i];
			// A slice whose text contains "Ad" gets no coin icon. Every other slice's text must be
			// a plain integer, because it is parsed when won.
			if (!wheelItem.topText.contains("Ad")) {
				wheelItem.icon = R.drawable.wheel_coin_icon;
			}
			wheelItem.color = Color.parseColor("#" + colors[i]);
			wheel_items.add(wheelItem);
		}
		luckyWheelView.setData(wheel_items);
		luckyWheelView.setRound(4);
		checkSpunToday();
		luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
			@Override
			public void LuckyRoundItemSelected(int index) {
				// Still false during a free spin, because onClick only saves the date. It turns
				// true through checkSpunToday after the prize is applied.
				if (!isSpunToday) {
					WheelItem wheelItem = wheel_items.get(index);
					if (wheelItem.topText.contains("Ad")) {
						AppUtils.startAlarm(mContext, 1, false);
						AppPrefs.setIsAdEnabled(mContext, false);
						adContainer.removeAllViews();
					} else {
						updateCoins = true;
						// A winning text such as "50" is parsed and handed to AppPrefs.setCoins;
						// the label then shows whatever getCoins returns.
						AppPrefs.setCoins(mContext, Integer.parseInt(wheelItem.topText));
					}
					new RewardDialog(mContext, wheelItem.topText).showDialog();
					AppPrefs.setWheelSpinDate(mContext, AppUtils.getCurrentTime(false));
					checkSpunToday();
					tv_coins.setText(String.valueOf(AppPrefs.getCoins(LuckyWheelActivity.this.mContext)));
				} else {
					Toast.makeText(LuckyWheelActivity.this.mContext, "You already earned today!", Toast.LENGTH_LONG).show();
				}
			}
		});
		findViewById(R.id.tv_redeem_coins).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.ll_spin).setOnClickListener(this);
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/**
	 * The timer starts before the finishing check, so it can still fire later; dismissAdDialog
	 * then shows nothing.
	 */
	public void showAlertDialog() {
		adCountDownTimer.start();
		if (!isFinishing()) {
			try {
				pd_progressDialog.show();
				showRewardedAd();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showRewardedAd() {
		// A fresh ad is loaded on every tap. The full-screen callback is attached before show, so
		// the dialog closes as soon as the ad appears.
		RewardedAd.load(mContext, getString(R.string.rewarded_ad_unit_id), MainActivity.adRequest,
				new RewardedAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						mRewardedAd = null;
						dismissAdDialog(true);
					}

					@Override
					public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
						mRewardedAd = rewardedAd;
						mRewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(LuckyWheelActivity.this));
						mRewardedAd.show(mContext, new RewardEarnedListener(LuckyWheelActivity.this));
					}
				});
	}
}
