/*
 * Shows the stored coin balance and trades coins for a period without ads. With too few coins, a
 * redeem tap only shows a toast. Otherwise it charges PRICE, turns the ad flag off, starts an
 * alarm for DAYS days and shows the new balance.
 */
package com.calroro.computerlauncher2.activity.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calroro.computerlauncher2.util.AppPrefs;
import com.calroro.computerlauncher2.util.AppUtils;
import com.computer.launcher.win11launcherpro.R;

/**
 * Redeems PRICE coins for DAYS days without ads; the alarm turns ads back on.
 */
public class RemoveAdsActivity extends AppCompatActivity {
	static final int PRICE = 100, DAYS = 7;
	private TextView tv_coins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remove_ads_activity);
		tv_coins = findViewById(R.id.tv_coins);
		tv_coins.setText(String.valueOf(AppPrefs.getCoins(this)));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_redeem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With 90 coins the toast shows and nothing changes; with 130 the redemption goes
				// ahead.
				if (AppPrefs.getCoins(RemoveAdsActivity.this) < PRICE) {
					Toast.makeText(RemoveAdsActivity.this, "Not enough coins: " + PRICE + " needed", Toast.LENGTH_LONG).show();
					return;
				}
				AppPrefs.setCoins(RemoveAdsActivity.this, -PRICE);
				AppPrefs.setIsAdEnabled(RemoveAdsActivity.this, false);
				AppUtils.startAlarm(RemoveAdsActivity.this, DAYS, false);
				// RESULT_OK is set but the activity stays open. The balance is read again so the
				// label shows the stored value after the charge.
				setResult(RESULT_OK);
				tv_coins.setText(String.valueOf(AppPrefs.getCoins(RemoveAdsActivity.this)));
			}
		});
	}
}
