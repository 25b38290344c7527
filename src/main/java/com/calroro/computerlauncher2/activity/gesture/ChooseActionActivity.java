/*
 * Shows the screen for picking an action for one gesture. It reads the gesture name from the
 * launching intent, loads every stored gesture record, and fills a tabbed pager from
 * GesturePagerAdapter. A banner ad is shown unless ads are removed, turned off, or a theme
 * purchase is recorded, and the banner pauses, resumes and is destroyed along with the activity.
 * The system back key and the on-screen back arrow both close the screen with the same right-slide
 * animation.
 */
package com.calroro.computerlauncher2.activity.gesture;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calroro.computerlauncher2.activity.MainActivity;
import com.calroro.computerlauncher2.adapters.gesture.GesturePagerAdapter;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.calroro.computerlauncher2.util.AppUtils;
import com.computer.launcher.win11launcherpro.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import i.GestureData;
import i.GestureDataDAO;

import java.util.List;

public class ChooseActionActivity extends AppCompatActivity {
	/**
	 * These public fields are filled only in onCreate, so they are null before it runs.
	 */
	public GestureDataDAO gestureDataDAO;
	public List<GestureData> gestureDataTableList;
	public String gesture_name;
	/**
	 * Stays null when no banner was created, which is why every lifecycle method checks it before
	 * use.
	 */
	private AdView mAdView;

	/**
	 * Creates the banner, adds it to the container and starts the load with the shared request
	 * from MainActivity. It then attaches a listener that collapses the container if the load
	 * fails.
	 */
	private void loadAdmobBanner(LinearLayout adContainer) {
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adContainer.addView(mAdView);
		AppUtils.loadBanner(mAdView, MainActivity.adRequest, this);
		mAdView.setAdListener(new ChooseActionAdListener(this, adContainer));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the right-slide pair replaces the default exit animation.
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_action_activity);
		LinearLayout adContainer = findViewById(R.id.adContainer);
		// Any one of the three conditions empties and hides the ad slot; a banner is loaded only
		// when none of them holds.
		if (MainActivity.isAdRemoved || !AppPrefs.getIsAdEnabled(this) || AppPrefs.getIsAppliedThemePurchased(this)) {
			adContainer.setVisibility(View.GONE);
			adContainer.removeAllViews();
		} else {
			if (!AppPrefs.getIsAppliedThemePurchased(this)) {
				loadAdmobBanner(adContainer);
			}
		}
		// Null when the launching intent carries no "gesture_name" extra.
		gesture_name = getIntent().getStringExtra("gesture_name");
		gestureDataDAO = new GestureDataDAO();
		gestureDataTableList = gestureDataDAO.getAll();
		ViewPager viewPager = findViewById(R.id.pager);
		TabLayout tabLayout = findViewById(R.id.tab_layout);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setAdapter(new GesturePagerAdapter(getSupportFragmentManager()));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ChooseActionActivity.this.finish();
				ChooseActionActivity.this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
			}
		});
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}
}
