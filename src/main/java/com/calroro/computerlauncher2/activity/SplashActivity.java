/*
 * Shows a full-screen splash, then decides whether the launch came from a theme package, records
 * that in preferences and opens MainActivity. onCreate waits waitTime: 3500 ms when the
 * "isAppLoadingFirstTime" preference is true on Android M and above, otherwise 2500. It then calls
 * startup, which stores an optional "screen" extra, and launchMainActivity waits a further
 * splashTime before finishing and starting the main screen. onNewIntent swaps in the newer intent
 * and calls startup at once. In that case the second delay is still 3000 ms unless the first timer
 * has already set it to 0.
 */
package com.calroro.computerlauncher2.activity;

import static com.calroro.computerlauncher2.util.AppPrefs.getPkgName;
import static com.calroro.computerlauncher2.util.AppPrefs.setIsAppliedThemePurchased;
import static com.calroro.computerlauncher2.util.AppPrefs.setPkgName;
import static com.calroro.computerlauncher2.util.AppPrefs.setScreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calroro.computerlauncher2.util.AppUtils;
import com.computer.launcher.win11launcherpro.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay applied inside launchMainActivity; the first timer sets it to 0 before calling
     * startup.
     */
    protected int splashTime = 3000;
    protected int waitTime = 2500;
    /**
     * Latest intent seen; onNewIntent replaces it without calling setIntent, so after a new intent
     * it no longer equals getIntent().
     */
    Intent intent = null;

    private void launchMainActivity() {
        findViewById(R.id.animation_bottom).postDelayed(new Runnable() {
            public void run() {
                String referrer = null;
                // finish only schedules destruction, so the context is still usable for the
                // preference writes and startActivity below.
                SplashActivity.this.finish();
                // Up to Lollipop the package comes from the "pkgeName" extra and is not stored; on
                // later versions it is the referrer URI's host, and it is kept only if it matches
                // one of the listed name patterns.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    referrer = intent.getStringExtra("pkgeName");
                } else {
                    if (getReferrer() != null && (getReferrer().getHost().contains("computer.theme") || getReferrer().getHost().contains("launcher.theme") || getReferrer().getHost().equals("com.go.samsung.s7.edge.launcher")
                            || getReferrer().getHost().equals("com.go.galaxy.s7.launcher") || getReferrer().getHost().equals("com.launcher.for.galaxy.s8.edge"))) {
                        referrer = getReferrer().getHost();
                    }
                    if (referrer != null) {
                        setPkgName(SplashActivity.this, referrer);

                    }
                }
                // Reads the stored package, which may be left from an earlier launch, not just
                // this one: with none, the theme is marked not purchased, otherwise its purchase
                // state is checked.
                if (getPkgName(SplashActivity.this) == null) {
                    setIsAppliedThemePurchased(SplashActivity.this, false);
                } else {

                    AppUtils.checkIfThemePurchased(SplashActivity.this, getPkgName(SplashActivity.this));
                }
                if (referrer != null) {
                    Intent mainscreen = new Intent(SplashActivity.this, MainActivity.class);
                    mainscreen.putExtra("pkgeName", referrer);
                    // Started as a new task with CLEAR_TOP and SINGLE_TOP, after "applyTheme" is
                    // set true in the default preferences.
                    mainscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit();
                    editor.putBoolean("applyTheme", true);
                    editor.apply();
                    startActivity(mainscreen);
                } else {
                    try {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    } catch (Exception e) {
                        Toast.makeText(SplashActivity.this, "Something went wrong try again!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, splashTime);
    }

    private void setFullScreen() {
        Window w = getWindow();
        // Lets the window draw under the system bars; each flag change is wrapped so a failure is
        // only logged.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        try {
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            w.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Lays content out behind the status bar, which is then made transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    private void startup() {
        // An optional "screen" value is saved through setScreen before MainActivity is launched.
        if (intent.hasExtra("screen")) {
            String screen = intent.getStringExtra("screen");
            if (screen != null)
                setScreen(SplashActivity.this, screen);
        }
        launchMainActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        setFullScreen();
        // Below M, waitTime keeps its field value of 2500.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            if (preferences.getBoolean("isAppLoadingFirstTime", true)) {
                waitTime = 3500;
            } else {
                waitTime = 2500;
            }
        }
        intent = getIntent();

        findViewById(R.id.animation_bottom).postDelayed(new Runnable() {
            public void run() {
                // When a new intent with "pkgeName" has arrived this timer does nothing; onNewIntent
                // has already started the launch.
                if (!intent.hasExtra("pkgeName") || intent == getIntent()) {
                    splashTime = 0;
                    startup();
                }
            }
        }, waitTime);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        this.intent = newIntent;
        // Starts at once with the new intent, so the pending first timer skips its own startup
        // when this intent carries "pkgeName".
        startup();
    }

}
