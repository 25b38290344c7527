package com.calroro.computerlauncher2.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.computerlauncher2.model.AppInfo;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.calroro.computerlauncher2.util.SettingsUtil;
import com.computer.launcher.win11launcherpro.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;
import contentserver.StubData;
import desktop.CustomViews.DesktopView;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void startServer() {
        server = StubData.start(app);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private MainActivity home(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity fromSplash(String screen) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class).putExtra("screen", screen)).setup().get();
        idle(8000);
        return home(shadowOf(splash).getNextStartedActivity());
    }

    /** Touches the middle of a cell of a 4 x 5 grid over the view. */
    private static void touch(View v, int action, int cell) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(obtain(t, t, action, v.getWidth() * (cell % 4 + .5f) / 4, v.getHeight() * (cell / 4 + .5f) / 5, 0));
    }

    private static void drag(View v, int from, int to) {
        touch(v, ACTION_DOWN, from);
        idle(1000);
        touch(v, ACTION_MOVE, to);
        touch(v, ACTION_UP, to);
    }

    private static List<String> showMenu(MainActivity a) {
        RecyclerView menu = a.findViewById(R.id.rv_start_menu);
        if (menu.getVisibility() != View.VISIBLE)
            a.findViewById(R.id.tv_start).performClick();
        idle(100);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++)
            rows.add(text(menu.getChildAt(i)));
        return rows;
    }

    private static Intent openRow(MainActivity a, int row) {
        showMenu(a);
        ((RecyclerView) a.findViewById(R.id.rv_start_menu)).getChildAt(row).performClick();
        idle(0);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsFromSplashAndShowsHomeScreen() throws Exception {
        SettingsUtil.setNotesWidgetText(app, "0", "Buy milk");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weatherInfo",
                "{\"location\":\"London\",\"current\":{\"temp\":285.15}}").commit();
        MainActivity a = fromSplash(null);
        View ftp = a.findViewById(R.id.tv_ftp_link);
        for (int i = 0; i < 600 && (a.desktopView.adsBitmap == null || text(ftp).isEmpty()); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals("Ad App", a.desktopView.mViews.get(19).text);
        assertTrue(text(ftp).matches("ftp://.+:2121"));
        assertEquals("Buy milk", text(a.findViewById(R.id.tv_notes)));
        assertEquals("London 12°C", text(a.findViewById(R.id.tv_weather)));
        View decor = a.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void entriesOpenScreensThroughAdOnlyWhenAdsOnAndChangesShowOnReturn() {
        MainActivity a = home(null);
        Intent colors = openRow(a, 1);
        assertOpens(ColorsActivity.class, colors);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals("Do you want to remove ads?", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("taskbar_color", "#FF0000").commit();
        SettingsUtil.setTimeColor(app, "#FFFFFF");
        shadowOf(a).receiveResult(colors, Activity.RESULT_OK, new Intent().putExtra("isTextColorChanged", true));
        assertEquals(Color.RED, ((ColorDrawable) a.findViewById(R.id.ll_taskbar).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.tv_clock)).getCurrentTextColor());
        a.findViewById(R.id.tv_notes).performClick();
        Intent notes = shadowOf(a).getNextStartedActivity();
        assertEquals(0, notes.getIntExtra("page_no", -1));
        SettingsUtil.setNotesWidgetText(app, "0", "Call Bob");
        shadowOf(a).receiveResult(notes, Activity.RESULT_OK, null);
        assertEquals("Call Bob", text(a.findViewById(R.id.tv_notes)));
        AppPrefs.setIsAdEnabled(app, false);
        String[] screens = {"activity.ColorsActivity", "activity.ThemesActivity", "background.WallpapersCategoryActivity",
                "activity.WeatherSettings", "activity.gesture.GestureSettings", "activity.reward.LuckyWheelActivity"};
        for (int i = 0; i < screens.length; i++) {
            Intent screen = openRow(a, i + 1);
            assertEquals("com.calroro.computerlauncher2." + screens[i], screen.getComponent().getClassName());
            assertEquals(i == 3, screen.hasExtra("weather_keys"));
        }
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pickedAppAppearsInItsCellLaunchesOnTapAndMovesWhenDragged() {
        MainActivity a = home(null);
        DesktopView desk = a.desktopView;
        drag(desk, 5, 5);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertOpens(AppsListActivity.class, pick);
        assertEquals(5, pick.getIntExtra("position", -1));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("position", 5).putExtra("name", "Splash")
                .putExtra("pkg", app.getPackageName()).putExtra("activity_info", SplashActivity.class.getName()));
        assertEquals("Splash", desk.mViews.get(5).text);
        assertNotNull(desk.mViews.get(5).icon);
        touch(desk, ACTION_DOWN, 5);
        touch(desk, ACTION_UP, 5);
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertOpens(SplashActivity.class, launch);
        assertNotEquals(0, launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        drag(desk, 5, 10);
        assertNull(desk.mViews.get(5));
        assertEquals("Splash", home(null).desktopView.mViews.get(10).text);
    }

    @Test
    public void startMenuListsAddedAppsAfterRestartAndScreensAndClosesOnDownwardDragAtTop() {
        MainActivity a = home(null);
        assertEquals(View.GONE, a.findViewById(R.id.rv_start_menu).getVisibility());
        Intent add = openRow(a, 0);
        assertTrue(add.getBooleanExtra("isAddApps", false));
        assertEquals("Start", add.getStringExtra("folderName"));
        AppInfo info = new AppInfo();
        info.label = "Splash";
        info.pkg = app.getPackageName();
        info.activityInfoName = SplashActivity.class.getName();
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedApps", new ArrayList<>(Arrays.asList(info))));
        assertEquals("Splash", showMenu(a).get(0));
        MainActivity b = home(null);
        assertEquals(Arrays.asList("Splash", "Add apps", "Colors", "Themes", "Wallpapers", "Weather", "Gestures", "Lucky wheel (0 coins)"), showMenu(b));
        View menu = b.findViewById(R.id.rv_start_menu);
        drag(menu, 4, 0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        drag(menu, 0, 4);
        assertEquals(View.GONE, menu.getVisibility());
        assertOpens(SplashActivity.class, openRow(b, 0));
    }

    @Test
    public void storedThemeMarketScreenOpensOnStartOnce() {
        AppPrefs.setIsAdEnabled(app, false);
        Intent market = shadowOf(fromSplash("themeMarket")).getNextStartedActivity();
        assertOpens(ThemesActivity.class, market);
        assertEquals(0, market.getIntExtra("tab_pos", -1));
        assertNull(shadowOf(home(null)).getNextStartedActivity());
    }
}
