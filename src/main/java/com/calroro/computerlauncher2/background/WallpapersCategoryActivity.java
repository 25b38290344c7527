/*
 * Shows a grid of wallpaper categories fetched as JSON through Volley, then opens
 * WallpapersActivity for the tapped category with its id as "album_id", showing an interstitial ad
 * first when one is loaded. onCreate sizes the grid and queues the category request; its success
 * handler getAllImages fills photosList and installs a GridAdapter. It also sets up the banner and
 * interstitial ads, and queues a second request whose parsed app list reveals the "more" button.
 * AdLoadCallback stores a loaded interstitial in mInterstitialAd. After that ad closes,
 * AdFullScreenCallback opens the album whose id the click handler saved in wallpaperPosition, so
 * the id must be saved before the ad is shown.
 */
package com.calroro.computerlauncher2.background;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.calroro.computerlauncher2.FileExplorerApp;
import com.calroro.computerlauncher2.activity.MainActivity;
import com.calroro.computerlauncher2.dialogs.WallpaperAppsDialog;
import com.calroro.computerlauncher2.model.WallpaperApp;
import com.calroro.computerlauncher2.model.WallpaperAppList;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.computer.launcher.win11launcherpro.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class WallpapersCategoryActivity extends AppCompatActivity {
    Activity mContext;
    private GridView gridView;
    private Utils utils;
    private ProgressBar pbLoader;
    private int columnWidth;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    private PrefManager pref;
    /**
     * Trimmed id of the last tapped category, not a grid index; it is read only after the
     * interstitial is dismissed.
     */
    String wallpaperPosition;
    /**
     * The click listener and the GridAdapter share this one list instance, which getAllImages
     * clears and refills in place.
     */
    private ArrayList<GridItem> photosList = new ArrayList<>();
    ArrayList<WallpaperApp> wallpaperApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallpapers_category_layout);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_txt_colr));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        utils = new Utils(mContext);
        pref = new PrefManager(mContext);

        photosList = new ArrayList<>();
        gridView = findViewById(R.id.grid_view);
        // The grid stays hidden and the loader visible until the category response arrives; the
        // error path hides only the loader.
        gridView.setVisibility(View.GONE);
        // Must run after utils is created, because it reads the screen width and sets columnWidth,
        // which getAllImages later passes to the adapter.
        InitializeGridLayout();
        pbLoader = findViewById(R.id.pbLoader);
        pbLoader.setVisibility(View.VISIBLE);

        try {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    AppPrefs.getServerUrl(mContext, "https://wallpapers.example/wallpaper/getCatagory.php"), null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            getAllImages(response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    pbLoader.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Try Again in Few minutes", Toast.LENGTH_LONG).show();
                }
            });
            // Each attempt times out after 10000 ms, with 2 retries; a backoff multiplier of 1
            // keeps every retry at that same 10 s timeout.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000, 2,
                    1));
            // Caching is off, so every launch of this screen fetches the categories again.
            jsonObjReq.setShouldCache(false);
            if (FileExplorerApp.getInstance() != null)
                FileExplorerApp.getInstance().addToRequestQueue(jsonObjReq);
        } catch (Exception e) {
            e.printStackTrace();
        }


        mAdView = findViewById(R.id.banrAd);
        // The banner is hidden when ads were removed, a theme was purchased or ads are disabled in
        // prefs; otherwise both the banner and the interstitial are loaded.
        if ((MainActivity.isAdRemoved || AppPrefs.getIsAppliedThemePurchased(mContext)) || !AppPrefs.getIsAdEnabled(this))
            mAdView.setVisibility(View.GONE);
        else {
            // loadInterstitial reads MainActivity.adRequest, so both branches make sure it is
            // non-null before calling it.
            if (MainActivity.adRequest != null) {
                mAdView.loadAd(MainActivity.adRequest);
                loadInterstitial();
            } else {
                AdRequest newAdRequest = new AdRequest.Builder().build();
                MainActivity.adRequest = newAdRequest;
                mAdView.loadAd(newAdRequest);
                loadInterstitial();
            }
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                wallpaperPosition = photosList.get(position).getId().trim();
                // With no loaded interstitial the album opens at once; otherwise only the ad is
                // shown and AdFullScreenCallback opens the album later using wallpaperPosition.
                if (Utils.isAdsRemoved(mContext) || mInterstitialAd == null) {
                    Intent i = new Intent(mContext, WallpapersActivity.class);
                    i.putExtra("album_id", photosList.get(position).getId().trim());
                    startActivity(i);
                } else {
                    mInterstitialAd.show(WallpapersCategoryActivity.this);
                }
            }
        });
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the live wallpaperApps list, which parseWallpaperApps fills
                // once the second request returns.
                new WallpaperAppsDialog(mContext, wallpaperApps).showDialog();
            }
        });
        getMoreWallpaperApps();
    }

    /**
     * Column width = (screen width − (columns + 1) × 4dp) / columns; e.g. with a 1080 px screen,
     * 11 px of padding and 3 columns, (1080 − 44) / 3 = 345 px.
     */
    private void InitializeGridLayout() {
        Resources r = getResources();
        int NUM_OF_COLUMNS = r.getInteger(R.integer.no_of_columns);
        float padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4.0F, r.getDisplayMetrics());
        columnWidth = (int) ((utils.getScreenWidth() - ((NUM_OF_COLUMNS + 1) * padding)) / NUM_OF_COLUMNS);
        gridView.setNumColumns(NUM_OF_COLUMNS);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps columns at exactly the computed width, so the padding and spacing fill
        // the remaining space.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    private void getMoreWallpaperApps() {
        try {
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                    AppPrefs.getServerUrl(mContext, "https://apps.example/api/ANewWallpaper/getNewWallpaper.php"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseWallpaperApps(response);
                }
            }, new Response.ErrorListener() {
                // Errors are ignored, so the "more" button simply stays in its layout state.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2,
                    1));
            stringRequest.setShouldCache(false);
            FileExplorerApp.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    private void loadInterstitial() {

        try {
            // Exceptions are only printed; mInterstitialAd then stays null and taps open albums
            // directly.
            InterstitialAd.load(this, getString(R.string.admob_interstitial), MainActivity.adRequest,
                    new AdLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseWallpaperApps(String response) {
        try {
            WallpaperAppList wallpaperData = new Gson().fromJson(response, WallpaperAppList.class);
            // The list is cleared first, so if the parsed data or its list is null, the caught
            // exception leaves it empty and the button stays as it was.
            wallpaperApps.clear();
            wallpaperApps.addAll(wallpaperData.getWallpaperList());
            if (wallpaperApps != null && wallpaperApps.size() > 0) {
                findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void getAllImages(JSONObject response) {
        try {
            // Visibility changes before addAll, so a response without a category list leaves an
            // empty grid shown with the loader hidden.
            CategoryList data = new Gson().fromJson(response.toString(), CategoryList.class);
            photosList.clear();
            pbLoader.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            photosList.addAll(data.getCategory());
            // A new adapter is built for each response, using the columnWidth computed in
            // InitializeGridLayout.
            GridAdapter gridAdapter = new GridAdapter(mContext, photosList, columnWidth);
            gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the loaded interstitial; an AdFullScreenCallback opens the album once it closes.
     */
    static class AdLoadCallback extends InterstitialAdLoadCallback {
        /**
         * Strong reference through which both callbacks write mInterstitialAd and start
         * activities.
         */
        final WallpapersCategoryActivity activity;

        AdLoadCallback(WallpapersCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            activity.mInterstitialAd = interstitialAd;
            // AdFullScreenCallback reaches the activity via this callback's activity field.
            interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // A null ad makes taps open the album without an ad.
            activity.mInterstitialAd = null;
        }
    }

    static class AdFullScreenCallback extends FullScreenContentCallback  {
        final AdLoadCallback listener;

        AdFullScreenCallback(AdLoadCallback listener) {
            this.listener = listener;
        }
        @Override
        public void onAdDismissedFullScreenContent() {
            // An interstitial can be shown only once, and none is reloaded here, so later taps
            // open albums directly.
            listener.activity.mInterstitialAd = null;
            Intent i = new Intent(listener.activity.mContext, WallpapersActivity.class);
            i.putExtra("album_id", listener.activity.wallpaperPosition);
            // A failed launch only shows a toast.
            try {
                listener.activity.startActivity(i);
            } catch (Exception e) {
                Toast.makeText(listener.activity.mContext, "Something went wrong try again!", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onAdShowedFullScreenContent() {

        }

    }
}
