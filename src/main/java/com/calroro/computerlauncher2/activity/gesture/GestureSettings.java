/*
 * Lists the gestures in a RecyclerView and keeps a map from each gesture's name to its stored app
 * name; both are built from GestureDataDAO.getAll() in onCreate. When a result arrives for request
 * code 53, the records are read again, the map is rebuilt and the adapter redraws, so the list
 * shows the change without restarting the screen. The banner follows the same show-or-hide rule as
 * the gesture-action screen and pauses, resumes and is destroyed with the activity.
 */
package com.calroro.computerlauncher2.activity.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.computerlauncher2.activity.MainActivity;
import com.calroro.computerlauncher2.adapters.gesture.GestureSettingsAdapter;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.calroro.computerlauncher2.util.AppUtils;
import com.computer.launcher.win11launcherpro.R;
import com.google.android.gms.ads.AdView;

import i.GestureData;
import i.GestureDataDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GestureSettings extends AppCompatActivity {
	private GestureSettingsAdapter adapter;
	public GestureDataDAO gestureDataDAO;
	/**
	 * Starts as an empty list rather than null; onCreate replaces it with the list the DAO
	 * returns.
	 */
	public List<GestureData> gestureDataTableList = new ArrayList<>();
	private AdView mAdView;

	/**
	 * Maps gesture name to app name and is derived entirely from gestureDataTableList.
	 */
	public HashMap<String, String> gesture_actions = new HashMap<>();

	private void loadAdmobBanner(LinearLayout adContainer) {
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adContainer.addView(mAdView);
		AppUtils.loadBanner(mAdView, MainActivity.adRequest, this);
		mAdView.setAdListener(new GestureSettingsAdListener(this, adContainer));
	}

	/**
	 * Rebuilds the map from scratch on each call. If two records share a gesture name, the later
	 * one wins because put overwrites: records (swipe_up, Clock) then (swipe_up, Mail) leave
	 * swipe_up mapped to Mail.
	 */
	private void makeGestureHashMap() {
		if (gesture_actions.size() != 0) {
			gesture_actions.clear();
		}
		for (int i = 0; i < gestureDataTableList.size(); i++) {
			gesture_actions.put(gestureDataTableList.get(i).gestureName, gestureDataTableList.get(i).appName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is re-read from the DAO before the map is rebuilt because the map is derived
		// from it. Rebuilding the map alone would only repeat the old records.
		if (requestCode == 53) {
			gestureDataTableList.clear();
			gestureDataTableList = gestureDataDAO.getAll();
			makeGestureHashMap();
			// Called after the map is rebuilt so the redraw sees the new entries.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_settings_layout);
		gestureDataDAO = new GestureDataDAO();
		gestureDataTableList = gestureDataDAO.getAll();
		makeGestureHashMap();
		LinearLayout adContainer = findViewById(R.id.adContainer);
		if (MainActivity.isAdRemoved || !AppPrefs.getIsAdEnabled(this)
				|| AppPrefs.getIsAppliedThemePurchased(this)) {
			adContainer.setVisibility(View.GONE);
			adContainer.removeAllViews();
		} else {
			if (!AppPrefs.getIsAppliedThemePurchased(this)) {
				loadAdmobBanner(adContainer);
			}
		}
		RecyclerView rv_allApps = findViewById(R.id.rv_gestures);
		rv_allApps.setHasFixedSize(true);
		rv_allApps.setLayoutManager(new LinearLayoutManager(this));
		rv_allApps.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		adapter = new GestureSettingsAdapter(this);
		rv_allApps.setAdapter(adapter);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GestureSettings.this.finish();
				GestureSettings.this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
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
