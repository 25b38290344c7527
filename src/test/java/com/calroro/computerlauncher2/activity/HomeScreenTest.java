/*
 * Robolectric end-to-end tests of the launcher home screen on a 360 x 740 dp screen. A local stub
 * content server starts before each test and stops after it, and Picasso's provider is set up for
 * image loading. Helpers touch the centres of cells in a 4 x 5 layout matching DesktopView, open
 * start-menu rows, feed activity results back and bring the home screen to the front again. The
 * tests cover starting from the splash screen, menu entries and the remove-ads prompt, placing,
 * launching and dragging desktop apps, and start-menu apps kept after a restart. They also cover
 * bound gestures, taskbar slots and a stored start screen.
 */
package com.calroro.computerlauncher2.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.computerlauncher2.activity.reward.RemoveAdsActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;
import contentserver.StubData;
import desktop.CustomViews.DesktopView;
import i.GestureData;
import i.GestureDataDAO;
import k0.FolderItemDao;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    /**
     * Holds the controller of the latest home(...) call, so that returnTo pauses and resumes that
     * screen; each call to home replaces it.
     */
    private ActivityController<MainActivity> home;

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
        // Advances the main looper's clock by ms and runs delayed tasks that fall due; the tests
        // use it for touch hold times, tap spacing and the splash delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private MainActivity home(Intent intent) {
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return home.get();
    }

    /** The latest home screen gets a screen's result and comes back to the front. */
    private void returnTo(Intent started, Intent result) {
        // Delivering the result and then pausing and resuming mirrors a return from the started
        // screen, which is when the tests expect changes to show.
        shadowOf(home.get()).receiveResult(started, Activity.RESULT_OK, result);
        home.pause().resume();
    }

    /** Picks the app in the given row of AppsListActivity started as asked. */
    private static Intent pickedApp(Intent pick, int row) {
        // Builds the list with the same intent the home screen sent, so extras such as position or
        // name make their way into the result.
        Activity list = Robolectric.buildActivity(AppsListActivity.class, pick).setup().get();
        idle(0);
        ((ViewGroup) list.findViewById(R.id.rv_apps)).getChildAt(row).performClick();
        return shadowOf(list).getResultIntent();
    }

    private MainActivity fromSplash(String screen) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class).putExtra("screen", screen)).setup().get();
        // Eight seconds of looper time cover the splash screen's delays; the home screen is then
        // built from the intent the splash started.
        idle(8000);
        return home(shadowOf(splash).getNextStartedActivity());
    }

    /** Touches the middle of a cell of a 4 x 5 grid over the view. */
    private static void touch(View v, int action, int cell) {
        long t = SystemClock.uptimeMillis();
        // For cell 5 this gives column 1 and row 1, so x = width * 1.5 / 4 and y = height * 1.5 /
        // 5, the point DesktopView.cellAt maps back to 5.
        v.dispatchTouchEvent(obtain(t, t, action, v.getWidth() * (cell % 4 + .5f) / 4, v.getHeight() * (cell / 4 + .5f) / 5, 0));
    }

    private static void drag(View v, int from, int to) {
        drag(v, from, to, 1000);
    }

    /**
     * DOWN, a wait of hold ms, then MOVE and UP on the target cell; drag(v, 5, 5) with the default
     * one-second hold acts as a long press in place.
     */
    private static void drag(View v, int from, int to, long hold) {
        touch(v, ACTION_DOWN, from);
        idle(hold);
        touch(v, ACTION_MOVE, to);
        touch(v, ACTION_UP, to);
    }

    private static void tap(View v, int cell) {
        touch(v, ACTION_DOWN, cell);
        touch(v, ACTION_UP, cell);
        // Each tap idles 100 ms afterwards; two taps made this way on the same cell are what the
        // gesture test expects to trigger the double-tap binding.
        idle(100);
    }

    private static List<String> showMenu(MainActivity a) {
        RecyclerView menu = a.findViewById(R.id.rv_start_menu);
        // Clicks start only while the menu is hidden, so calling this with the menu already open
        // just reads its rows.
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
        // Returns the activity the row started, or null if it started none.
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
        // Polls for up to 600 rounds of 50 ms sleep plus 50 ms of looper time, until the ad bitmap
        // has arrived and the FTP address is shown.
        for (int i = 0; i < 600 && (a.desktopView.adsBitmap == null || text(ftp).isEmpty()); i++) {
            Thread.sleep(50);
            idle(50);
        }
        // Index 19 is the bottom-right cell (row 4, column 3), where the promoted app is expected.
        assertEquals("Ad App", a.desktopView.mViews.get(19).text);
        assertTrue(text(ftp).matches("ftp://.+:2121"));
        assertEquals("Buy milk", text(a.findViewById(R.id.tv_notes)));
        // 285.15 K in the stored weather JSON must show as 12°C (285.15 - 273.15).
        assertEquals("London 12°C", text(a.findViewById(R.id.tv_weather)));
        View decor = a.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // NATIVE graphics mode draws real pixels, and the full-window picture is saved to
        // target/home.png.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void entriesOpenScreensThroughAdOnlyWhenAdsOnAndChangesShowOnReturn() {
        // Starts with 150 coins; after redeeming, the menu row expects 50 left.
        AppPrefs.setCoins(app, 150);
        MainActivity a = home(null);
        Intent colors = openRow(a, 1);
        assertOpens(ColorsActivity.class, colors);
        // The first dialog shown must be closed by the time Colors is started, and the latest one
        // asks whether to remove ads.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals("Do you want to remove ads?", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent noAds = shadowOf(a).getNextStartedActivity();
        assertOpens(RemoveAdsActivity.class, noAds);
        // Redeeming and then resuming turns ads off: the final check counts only the two dialogs
        // shown before this point, even though more rows are opened later.
        Robolectric.buildActivity(RemoveAdsActivity.class, noAds).setup().get().findViewById(R.id.tv_redeem).performClick();
        home.pause().resume();
        assertEquals("Lucky wheel (50 coins)", showMenu(a).get(6));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("taskbar_color", "#FF0000").commit();
        SettingsUtil.setTimeColor(app, "#FFFFFF");
        // Preferences changed while Colors was open take effect once its result with
        // isTextColorChanged comes back: a red taskbar and a white clock.
        returnTo(colors, new Intent().putExtra("isTextColorChanged", true));
        assertEquals(Color.RED, ((ColorDrawable) a.findViewById(R.id.ll_taskbar).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.tv_clock)).getCurrentTextColor());
        a.findViewById(R.id.tv_notes).performClick();
        Intent notes = shadowOf(a).getNextStartedActivity();
        // The notes widget opens the editor for page 0, and the home screen rereads the note when
        // it returns.
        assertEquals(0, notes.getIntExtra("page_no", -1));
        SettingsUtil.setNotesWidgetText(app, "0", "Call Bob");
        returnTo(notes, null);
        assertEquals("Call Bob", text(a.findViewById(R.id.tv_notes)));
        String[] screens = {"activity.ColorsActivity", "activity.ThemesActivity", "background.WallpapersCategoryActivity",
                "activity.WeatherSettings", "activity.gesture.GestureSettings", "activity.reward.LuckyWheelActivity"};
        // Row i + 1 must open the i-th screen by class name, and only the Weather entry (i = 3)
        // passes weather_keys.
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
        // A long press on cell 5 asks AppsListActivity for an app, passing 5 as the position.
        drag(desk, 5, 5);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertOpens(AppsListActivity.class, pick);
        assertEquals(5, pick.getIntExtra("position", -1));
        // The result fills cell 5 with this app's own splash activity, so it resolves to a real
        // label and icon.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("position", 5).putExtra("name", "Splash")
                .putExtra("pkg", app.getPackageName()).putExtra("activity_info", SplashActivity.class.getName()));
        assertEquals("Splash", desk.mViews.get(5).text);
        assertNotNull(desk.mViews.get(5).icon);
        tap(desk, 5);
        idle(300);
        Intent launch = shadowOf(a).getNextStartedActivity();
        assertOpens(SplashActivity.class, launch);
        // Launches from the desktop must carry FLAG_ACTIVITY_NEW_TASK.
        assertNotEquals(0, launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Dragging moves the app from cell 5 to cell 10, and the move is stored, since a newly
        // built home screen shows it at 10.
        drag(desk, 5, 10);
        assertNull(desk.mViews.get(5));
        assertEquals("Splash", home(null).desktopView.mViews.get(10).text);
    }

    @Test
    public void startMenuListsAddedAppsAfterRestartAndScreensAndClosesOnDownwardDragAtTop() {
        MainActivity a = home(null);
        // The start menu begins hidden; row 0 opens the list in multi-select mode for page 0 of
        // the Start folder.
        assertEquals(View.GONE, a.findViewById(R.id.rv_start_menu).getVisibility());
        Intent add = openRow(a, 0);
        assertTrue(add.getBooleanExtra("isAddApps", false));
        assertEquals("Start", add.getStringExtra("folderName"));
        AppInfo info = new AppInfo();
        info.label = "Splash";
        info.pkg = app.getPackageName();
        info.activityInfoName = SplashActivity.class.getName();
        returnTo(add, new Intent().putParcelableArrayListExtra("selectedApps", new ArrayList<>(Arrays.asList(info))));
        assertEquals("Splash", showMenu(a).get(0));
        MainActivity b = home(null);
        // The added app leads the menu after a restart, followed by the fixed entries and the
        // current coin count.
        assertEquals(Arrays.asList("Splash", "Add apps", "Colors", "Themes", "Wallpapers", "Weather", "Gestures", "Lucky wheel (0 coins)"), showMenu(b));
        View menu = b.findViewById(R.id.rv_start_menu);
        // Dragging upward into the top row leaves the menu open, while dragging down from the top
        // row closes it.
        drag(menu, 4, 0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        drag(menu, 0, 4);
        assertEquals(View.GONE, menu.getVisibility());
        assertOpens(SplashActivity.class, openRow(b, 0));
    }

    @Test
    public void boundGesturesLaunchTheirAppsAndTaskbarSlotKeepsItsPickedApp() {
        // Name and activity pairs saved for this app's package: swipe up opens the splash screen
        // and double tap opens the home screen.
        String[] bound = {"Swipe up", SplashActivity.class.getName(), "Double tap", MainActivity.class.getName()};
        for (int i = 0; i < bound.length; i += 2) {
            GestureData data = new GestureData();
            data.gestureName = bound[i];
            data.pkg = app.getPackageName();
            data.activityInfoName = bound[i + 1];
            new GestureDataDAO().save(data);
        }
        AppsListActivityTest.apps("Camera", "Mail");
        MainActivity a = fromSplash(null);
        // A fast upward drag with a 20 ms hold counts as a swipe up rather than a long press; the
        // downward drag after it must start nothing, because the next started activity checked
        // must be the double tap's.
        drag(a.desktopView, 17, 1, 20);
        assertOpens(SplashActivity.class, shadowOf(a).getNextStartedActivity());
        drag(a.desktopView, 1, 17, 20);
        tap(a.desktopView, 6);
        tap(a.desktopView, 6);
        idle(300);
        assertOpens(MainActivity.class, shadowOf(a).getNextStartedActivity());
        // The two taps start exactly one activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        ViewGroup slots = a.findViewById(R.id.ll_taskbar_apps);
        // Clicking taskbar slot 1 asks the list screen for an app, and row 0 (Camera) is picked.
        slots.getChildAt(1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertOpens(AppsListActivity.class, pick);
        returnTo(pick, pickedApp(pick, 0));
        assertEquals("Camera", slots.getChildAt(1).getContentDescription());
        slots.getChildAt(1).performClick();
        // The fake apps use their label as the class name, so launching the slot starts class
        // "Camera".
        assertEquals("Camera", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A long click picks the slot's app again; Mail replaces Camera, and only one Taskbar row
        // stays stored.
        slots.getChildAt(1).performLongClick();
        pick = shadowOf(a).getNextStartedActivity();
        returnTo(pick, pickedApp(pick, 1));
        assertEquals("Mail", ((ViewGroup) home(null).findViewById(R.id.ll_taskbar_apps)).getChildAt(1).getContentDescription());
        assertEquals(1, FolderItemDao.getData(app, "Taskbar", "ASC", 0).size());
    }

    @Test
    public void storedThemeMarketScreenOpensOnStartOnce() {
        // With ads off, a splash started for "themeMarket" makes the home screen open
        // ThemesActivity on tab 0, and a later home screen opens nothing.
        AppPrefs.setIsAdEnabled(app, false);
        Intent market = shadowOf(fromSplash("themeMarket")).getNextStartedActivity();
        assertOpens(ThemesActivity.class, market);
        assertEquals(0, market.getIntExtra("tab_pos", -1));
        assertNull(shadowOf(home(null)).getNextStartedActivity());
    }
}
