package com.calroro.computerlauncher2.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.computerlauncher2.activity.gesture.GestureSettings;
import com.calroro.computerlauncher2.activity.reward.LuckyWheelActivity;
import com.calroro.computerlauncher2.background.WallpapersCategoryActivity;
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
import i0.FolderItem;
import k0.FolderItemDao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void start() {
        server = StubData.start(app);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    private MainActivity home(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    private static void touch(View v, int action, int cell) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() * (cell % 4 + .5f) / 4, y = v.getHeight() * (cell / 4 + .5f) / 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cell < 0 ? 40 : x, cell < 0 ? -cell : y, 0));
    }

    private static List<String> showMenu(MainActivity a) {
        RecyclerView menu = a.findViewById(R.id.rv_start_menu);
        if (menu.getVisibility() != View.VISIBLE)
            a.findViewById(R.id.tv_start).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++)
            rows.add(((TextView) menu.getChildAt(i)).getText().toString());
        return rows;
    }

    private static Intent openRow(MainActivity a, int row) {
        showMenu(a);
        ((RecyclerView) a.findViewById(R.id.rv_start_menu)).getChildAt(row).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsFromSplashAndShowsHomeScreen() throws Exception {
        SettingsUtil.setNotesWidgetText(app, "0", "Buy milk");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weatherInfo",
                "{\"location\":\"London\",\"current\":{\"temp\":285.15,\"weather\":[{\"icon\":\"01d\"}]}}").commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        MainActivity a = home(shadowOf(splash).getNextStartedActivity());
        TextView ftp = a.findViewById(R.id.tv_ftp_link);
        for (int i = 0; i < 200 && (a.desktopView.adsBitmap == null || ftp.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        DesktopView.Cell ad = a.desktopView.mViews.get(19);
        assertEquals("Ad App", ad.text);
        assertNotNull(ad.icon);
        assertTrue(ftp.getText().toString().matches("ftp://.+:2121"));
        assertEquals("Buy milk", ((TextView) a.findViewById(R.id.tv_notes)).getText().toString());
        assertEquals("London 12°C", ((TextView) a.findViewById(R.id.tv_weather)).getText().toString());
        assertFalse(((TextView) a.findViewById(R.id.tv_clock)).getText().toString().isEmpty());
        View decor = a.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startMenuListsPinnedAppsAndScreensAndClosesOnDownwardDragAtTop() {
        FolderItem pinned = new FolderItem();
        pinned.label = "Calc";
        pinned.folderName = "Start";
        FolderItemDao.insert(app, pinned);
        MainActivity a = home(null);
        View menu = a.findViewById(R.id.rv_start_menu);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(Arrays.asList("Calc", "Add apps", "Colors", "Themes", "Wallpapers", "Weather", "Gestures", "Lucky wheel (0 coins)"), showMenu(a));
        for (int y : new int[]{-140, -100, -60, -20})
            touch(menu, y == -140 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
        touch(menu, MotionEvent.ACTION_UP, -20);
        assertEquals(View.VISIBLE, menu.getVisibility());
        for (int y : new int[]{-20, -60, -100, -140})
            touch(menu, y == -20 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
        touch(menu, MotionEvent.ACTION_UP, -140);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreenThroughTheAdOnlyWhenAdsAreOn() {
        MainActivity a = home(null);
        assertEquals(ColorsActivity.class.getName(), openRow(a, 1).getComponent().getClassName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertTrue(dialogs.get(0) instanceof ProgressDialog);
        assertFalse(dialogs.get(0).isShowing());
        assertEquals("Do you want to remove ads?", ((TextView) dialogs.get(1).findViewById(android.R.id.message)).getText().toString());
        AppPrefs.setIsAdEnabled(app, false);
        Class<?>[] screens = {ColorsActivity.class, ThemesActivity.class, WallpapersCategoryActivity.class, WeatherSettings.class, GestureSettings.class, LuckyWheelActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent screen = openRow(a, i + 1);
            assertEquals(screens[i].getName(), screen.getComponent().getClassName());
            if (screens[i] == WeatherSettings.class)
                assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.weather_keys)), screen.getSerializableExtra("weather_keys"));
        }
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pickedAppAppearsInItsCellLaunchesOnTapAndMovesWhenDragged() {
        MainActivity a = home(null);
        DesktopView desk = a.desktopView;
        touch(desk, MotionEvent.ACTION_DOWN, 5);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(desk, MotionEvent.ACTION_UP, 5);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(AppsListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(5, pick.getIntExtra("position", -1));
        assertFalse(pick.getBooleanExtra("isTaskBar", true));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("position", 5).putExtra("name", "Splash")
                .putExtra("pkg", app.getPackageName()).putExtra("activity_info", SplashActivity.class.getName()));
        assertEquals("Splash", desk.mViews.get(5).text);
        assertNotNull(desk.mViews.get(5).icon);
        touch(desk, MotionEvent.ACTION_DOWN, 5);
        touch(desk, MotionEvent.ACTION_UP, 5);
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertNotEquals(0, launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        touch(desk, MotionEvent.ACTION_DOWN, 5);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(desk, MotionEvent.ACTION_MOVE, 10);
        touch(desk, MotionEvent.ACTION_UP, 10);
        assertNull(desk.mViews.get(5));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Splash", home(null).desktopView.mViews.get(10).text);
    }

    @Test
    public void addedAppsAppearPinnedAndStayAfterRestart() {
        MainActivity a = home(null);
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
        assertEquals("Splash", showMenu(b).get(0));
        assertEquals(SplashActivity.class.getName(), openRow(b, 0).getComponent().getClassName());
    }

    @Test
    public void colourNotesAndCoinChangesShowOnReturn() {
        AppPrefs.setIsAdEnabled(app, false);
        MainActivity a = home(null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("taskbar_color", "#FF0000").commit();
        shadowOf(a).receiveResult(openRow(a, 1), Activity.RESULT_CANCELED, null);
        assertEquals(Color.RED, ((ColorDrawable) a.findViewById(R.id.ll_taskbar).getBackground()).getColor());
        SettingsUtil.setTimeColor(app, "#FFFFFF");
        shadowOf(a).receiveResult(openRow(a, 1), Activity.RESULT_OK, new Intent().putExtra("isTextColorChanged", true));
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.tv_clock)).getCurrentTextColor());
        a.findViewById(R.id.tv_notes).performClick();
        Intent notes = shadowOf(a).getNextStartedActivity();
        assertEquals(0, notes.getIntExtra("page_no", -1));
        SettingsUtil.setNotesWidgetText(app, "0", "Call Bob");
        shadowOf(a).receiveResult(notes, Activity.RESULT_OK, null);
        assertEquals("Call Bob", ((TextView) a.findViewById(R.id.tv_notes)).getText().toString());
        AppPrefs.setCoins(app, 50);
        shadowOf(a).receiveResult(openRow(a, 6), Activity.RESULT_OK, null);
        assertEquals("Lucky wheel (50 coins)", showMenu(a).get(6));
    }

    @Test
    public void storedThemeMarketScreenOpensOnStartOnce() {
        AppPrefs.setIsAdEnabled(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher.putExtra("screen", "themeMarket")).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        MainActivity a = home(shadowOf(splash).getNextStartedActivity());
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemesActivity.class.getName(), market.getComponent().getClassName());
        assertEquals(0, market.getIntExtra("tab_pos", -1));
        assertNull(shadowOf(home(null)).getNextStartedActivity());
    }
}
