/*
 * Builds a launcher home screen from stored folder rows: "Desktop" items fill the DesktopView
 * grid, "Start" items head the start menu list, and "Taskbar" items fill the four taskbar slots.
 * Touches on the grid launch apps, drag them to empty cells or run gestures. App picks come back
 * through onActivityResult, which saves a row and shows it; onResume then reloads colours, widgets
 * and the start menu. openScreen keeps the requested key in pendingScreen and, unless ads are
 * removed, loads an interstitial first. The nested callbacks open that screen when the ad fails to
 * load or is closed.
 */
package com.calroro.computerlauncher2.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calroro.computerlauncher2.FileExplorerApp;
import com.calroro.computerlauncher2.activity.gesture.GestureSettings;
import com.calroro.computerlauncher2.activity.reward.LuckyWheelActivity;
import com.calroro.computerlauncher2.activity.reward.RemoveAdsActivity;
import com.calroro.computerlauncher2.background.Utils;
import com.calroro.computerlauncher2.background.WallpapersCategoryActivity;
import com.calroro.computerlauncher2.dialogs.AdPromptDialog;
import com.calroro.computerlauncher2.model.AppInfo;
import com.calroro.computerlauncher2.model.WeatherInfo;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.calroro.computerlauncher2.util.AppUtils;
import com.calroro.computerlauncher2.util.SettingsUtil;
import com.calroro.computerlauncher2.util.SharedPreferencesUtil;
import com.calroro.computerlauncher2.util.WeatherUtils;
import com.computer.launcher.win11launcherpro.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import desktop.CustomViews.CustomRecyclerView;
import desktop.CustomViews.DesktopView;
import desktop.CustomViews.TopViewDrawing;
import i.GestureData;
import i.GestureDataDAO;
import i0.FolderItem;
import k0.FolderItemDao;

/**
 * The home screen: desktop grid, widgets, start menu and taskbar. Screens open through an
 * interstitial ad where ads are on.
 */
public class MainActivity extends AppCompatActivity {
    public static boolean isAdRemoved;
    /**
     * Built on the first ad load in openScreen and reused for every later interstitial load.
     * Because the field is static, that includes loads from later instances of this activity.
     */
    public static AdRequest adRequest;
    /**
     * Port number appended to the FTP link that FtpLinkUpdater shows.
     */
    public static final int FTP_PORT = 2121;
    /**
     * PICK_APP, ADD_APPS, SCREEN and PICK_TASKBAR_APP are request codes matched in
     * onActivityResult. TASKBAR_SLOTS sizes both taskbarApps and the number of slot views, so the
     * two always match.
     */
    private static final int PICK_APP = 1, ADD_APPS = 2, SCREEN = 3, PICK_TASKBAR_APP = 4, TASKBAR_SLOTS = 4;
    /** Indexes in R.array.gesture_names: the gestures that the home screen performs. */
    private static final int SWIPE_UP = 0, SWIPE_DOWN = 1, DOUBLE_TAP = 2;
    /**
     * SCREENS and SCREEN_NAMES are parallel: the label at an index must belong to the key at the
     * same index. Their order is the order of the start menu rows after "Add apps".
     */
    private static final String[] SCREENS = {"colors", "themes", "wallpapers", "weather", "gestures", "lucky_wheel"};
    private static final String[] SCREEN_NAMES = {"Colors", "Themes", "Wallpapers", "Weather", "Gestures", "Lucky wheel"};
    /**
     * Written by FtpLinkUpdater on a background thread and read by FtpLinkTextRunnable on the UI
     * thread.
     */
    String displayText;
    DesktopView desktopView;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context mContext;
    View rl_viewpager;
    private TopViewDrawing topViewDrawing;
    private CustomRecyclerView rv_start_menu;
    private TextView tv_clock, tv_notes, tv_weather;
    private ViewGroup ll_taskbar_apps;
    /**
     * Indexed by taskbar slot. A null entry means the slot still shows its placeholder, and a tap
     * on it picks an app.
     */
    private final FolderItem[] taskbarApps = new FolderItem[TASKBAR_SLOTS];
    /**
     * Replaced with a fresh list by each refresh. The start menu adapter reads this field on every
     * bind, so it sees the new list after notifyDataSetChanged.
     */
    private ArrayList<FolderItem> pinnedApps = new ArrayList<>();
    /**
     * Holds the screen key across the asynchronous ad load. A second openScreen before the first
     * ad closes overwrites it, so the screen opened is the latest one requested.
     */
    private String pendingScreen;
    private ProgressDialog adLoadingDialog;
    /**
     * Non-null while a long-pressed desktop app is being dragged; dragFrom is the cell it was
     * lifted from.
     */
    private DesktopView.Cell draggedCell;
    private int dragFrom;
    /**
     * Kept in a field so the Picasso Target stays strongly reachable for the whole load, because
     * Picasso holds targets only weakly.
     */
    private final AdBitmapCallback adBitmapCallback = new AdBitmapCallback(this);

    /**
     * The four market keys open ThemesActivity on the tab equal to their list index; for example
     * "lockMarket" gives tab_pos 1. Other keys go through the switch, and any key not listed there
     * falls to the default and opens LuckyWheelActivity.
     */
    public static Intent screenIntent(Context context, String screen) {
        int tab = Arrays.asList("themeMarket", "lockMarket", "appsMarket", "gamesMarket").indexOf(screen);
        if (tab >= 0)
            return new Intent(context, ThemesActivity.class).putExtra("tab_pos", tab);
        switch (screen) {
            case "no_ads":
                return new Intent(context, RemoveAdsActivity.class);
            case "colors":
                return new Intent(context, ColorsActivity.class);
            case "themes":
                return new Intent(context, ThemesActivity.class);
            case "wallpapers":
                return new Intent(context, WallpapersCategoryActivity.class);
            case "weather":
                return new Intent(context, WeatherSettings.class).putExtra("weather_keys",
                        new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.weather_keys))));
            case "gestures":
                return new Intent(context, GestureSettings.class);
            default: // "lucky_wheel"
                return new Intent(context, LuckyWheelActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        // Lays the window out behind a transparent status bar. AdDismissRunnable applies the same
        // flags again after an ad has covered the screen.
        setFlags();
        rl_viewpager = findViewById(R.id.rl_viewpager);
        desktopView = findViewById(R.id.desktop_view);
        topViewDrawing = findViewById(R.id.top_view_drawing);
        topViewDrawing.setWillNotDraw(false);
        tv_clock = findViewById(R.id.tv_clock);
        tv_notes = findViewById(R.id.tv_notes);
        tv_weather = findViewById(R.id.tv_weather);
        rv_start_menu = findViewById(R.id.rv_start_menu);
        // Tapping Start toggles the start menu between visible and gone.
        findViewById(R.id.tv_start).setOnClickListener(v -> rv_start_menu.setVisibility(rv_start_menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // Uses the SCREEN request code like the settings screens but shows no ad. On return,
        // refresh rereads the page "0" notes text.
        tv_notes.setOnClickListener(v -> startActivityForResult(new Intent(this, EditTextTaskActivity.class).putExtra("page_no", 0), SCREEN));
        tv_weather.setOnClickListener(v -> openScreen("weather"));
        // The start menu adapter must exist before onResume, because refresh calls its
        // notifyDataSetChanged. setUpTaskbar must add the slot views before showTaskbarApp looks
        // them up by index.
        setUpStartMenu();
        setUpDesktop();
        setUpTaskbar();
        showFtpLink(findViewById(R.id.tv_ftp_link));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads what the screens change, however they were opened.
        refresh();
        // A screen key found in AppPrefs is opened once. It is cleared before openScreen runs, so
        // coming back to this activity does not open it again.
        String screen = AppPrefs.getScreen(this);
        if (screen != null) {
            AppPrefs.setScreen(this, null);
            openScreen(screen);
        }
    }

    void setFlags() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Colours, widgets and start menu from the stored settings. */
    private void refresh() {
        // Stored colours must be strings Color.parseColor accepts, such as those ColorsAdapter
        // writes under the same keys. Without stored values the taskbar is #EDEDED and the start
        // menu is #4DFFFFFF, which is white with alpha 0x4D.
        findViewById(R.id.ll_taskbar).setBackgroundColor(Color.parseColor(sharedPreferences.getString("taskbar_color", "#EDEDED")));
        rv_start_menu.setBackgroundColor(Color.parseColor(sharedPreferences.getString("startmenu_color", "#4DFFFFFF")));
        tv_clock.setTextColor(Color.parseColor(SettingsUtil.getTimeColor(this)));
        tv_notes.setText(SettingsUtil.getNotesWidgetText(this, "0"));
        WeatherInfo weather = WeatherUtils.retrieveWeatherInfo(this);
        String unit = SharedPreferencesUtil.getWeatherUnit(this);
        // The whole concatenation is the else branch of the first conditional. With location
        // "Paris" and unit "C" it reads "Paris ", then the Kelvin temperature converted to
        // Celsius, then "°C". With no stored weather it reads just "Weather".
        tv_weather.setText(weather == null ? "Weather" : (weather.location == null ? "" : weather.location + " ")
                + (unit.equals("F") ? WeatherUtils.kelvinToFahrenheit(weather.current.temp) : WeatherUtils.kelvinToCelsius(weather.current.temp)) + "°" + unit);
        // Rows from folder "Start" are reloaded here, after onActivityResult has saved any new
        // ones. notifyDataSetChanged then rebinds every row, which also refreshes the coin count
        // in the lucky wheel label.
        pinnedApps = FolderItemDao.getData(this, "Start", "ASC", 0);
        rv_start_menu.getAdapter().notifyDataSetChanged();
    }

    private void setUpStartMenu() {
        rv_start_menu.setLayoutManager(new LinearLayoutManager(this));
        rv_start_menu.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            float downY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN)
                    downY = e.getY();
                // Sees every event, also the DOWN a row takes; a downward move lets CustomRecyclerView close the menu on ACTION_UP at its top.
                if (e.getAction() != MotionEvent.ACTION_UP)
                    rv_start_menu.overScrollDirection = e.getY() > downY ? 1 : 0;
                // Returning false never takes over the gesture, so rows keep getting their clicks
                // and the list still scrolls.
                return false;
            }
        });
        rv_start_menu.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.start_menu_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView row = (TextView) holder.itemView;
                // Rows are the pinned apps, then one "Add apps" row, then one row per screen;
                // screen is the row's index into SCREENS. With 2 pinned apps, rows 0 and 1 give -3
                // and -2 (apps), row 2 gives -1 (Add apps) and row 3 gives 0 (Colors).
                int screen = position - pinnedApps.size() - 1;
                row.setText(screen < -1 ? pinnedApps.get(position).label : screen == -1 ? "Add apps"
                        : SCREEN_NAMES[screen] + (SCREENS[screen].equals("lucky_wheel") ? " (" + AppPrefs.getCoins(mContext) + " coins)" : ""));
                row.setTextColor(Color.parseColor(SettingsUtil.getStartMenuTextColor(mContext)));
                // The listener keeps the position from this bind, and the menu is hidden before
                // the chosen action starts.
                row.setOnClickListener(v -> {
                    hideStartMenu();
                    // Pinned rows launch their app. The "Add apps" row asks AppsListActivity for
                    // apps to add to folder "Start", handled under ADD_APPS. Screen rows go
                    // through openScreen, so they may show an ad first.
                    if (screen < -1)
                        launch(pinnedApps.get(position).pkg, pinnedApps.get(position).activityInfoName);
                    else if (screen == -1)
                        startActivityForResult(new Intent(mContext, AppsListActivity.class).putExtra("isAddApps", true)
                                .putExtra("folderName", "Start").putExtra("pageNo", 0), ADD_APPS);
                    else
                        openScreen(SCREENS[screen]);
                });
            }

            @Override
            public int getItemCount() {
                // For example, 2 pinned apps give 2 + 1 + 6 = 9 rows.
                return pinnedApps.size() + 1 + SCREENS.length;
            }
        });
    }

    private void setUpDesktop() {
        // Each stored Desktop item is placed at its saved cell position.
        for (FolderItem item : FolderItemDao.getData(this, "Desktop", "ASC", 0))
            desktopView.put(item.position, new DesktopView.Cell("App", item));
        GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the first touch keeps the detector receiving the rest of the
                // gesture. Its result is what the touch listener returns for ACTION_DOWN.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only when no second tap follows, so a double tap does
                // not also launch the tapped app. An ad cell opens the store page for its package,
                // and an empty cell does nothing.
                DesktopView.Cell cell = desktopView.mViews.get(desktopView.cellAt(e.getX(), e.getY()));
                if (cell != null && cell.type.equals("AppAdIcon"))
                    AppUtils.openStorePage(mContext, cell.item.pkg);
                else if (cell != null)
                    launch(cell.item.pkg, cell.item.activityInfoName);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                performGesture(DOUBLE_TAP);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly vertical flings count. Screen Y grows downward, so a negative
                // velocityY is an upward swipe.
                if (Math.abs(velocityY) > Math.abs(velocityX))
                    performGesture(velocityY < 0 ? SWIPE_UP : SWIPE_DOWN);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // On an empty cell, a long press asks AppsListActivity for an app, sending the
                // cell as "position" so the result returns under PICK_APP. On an app cell it
                // starts a drag. On an ad cell nothing happens.
                dragFrom = desktopView.cellAt(e.getX(), e.getY());
                DesktopView.Cell cell = desktopView.mViews.get(dragFrom);
                if (cell == null)
                    startActivityForResult(new Intent(mContext, AppsListActivity.class).putExtra("position", dragFrom).putExtra("isTaskBar", false), PICK_APP);
                else if (cell.type.equals("App"))
                    draggedCell = cell;
            }
        });
        desktopView.setOnTouchListener((v, e) -> {
            // Outside a drag, every touch goes to the detector. Once a long press has set
            // draggedCell, the following move and up events bypass the detector and drive the
            // drag.
            if (draggedCell == null)
                return detector.onTouchEvent(e);
            // The icon is centred on the finger using half its width on both axes: a 96-pixel icon
            // under a finger at (300, 500) is drawn from (252, 452).
            int half = draggedCell.icon.getWidth() / 2;
            topViewDrawing.setParams(draggedCell.icon, (int) e.getX() - half, (int) e.getY() - half);
            if (e.getAction() == MotionEvent.ACTION_UP) {
                int to = desktopView.cellAt(e.getX(), e.getY());
                // The app moves only onto an empty cell. Dropping it on an occupied cell,
                // including its own, leaves the grid unchanged; either way the drag ends and the
                // overlay is cleared.
                if (desktopView.mViews.get(to) == null) {
                    desktopView.mViews.set(dragFrom, null);
                    desktopView.mViews.set(to, draggedCell);
                    // The new cell is stored so that setUpDesktop restores the app there on the
                    // next start.
                    FolderItemDao.updatePosition(this, draggedCell.item, to);
                    desktopView.invalidate();
                }
                draggedCell = null;
                topViewDrawing.clearDrawing();
            } else {
                topViewDrawing.invalidate();
            }
            return true;
        });
        FileExplorerApp.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                AppPrefs.getServerUrl(this, "https://apps.example/api/ad/getAdApp.php"), null, response -> {
            // The ad takes the last empty cell of the grid; when no cell is empty, the response is
            // ignored.
            int cell = desktopView.mViews.lastIndexOf(null);
            if (cell < 0)
                return;
            FolderItem ad = new FolderItem();
            ad.label = response.optString("name");
            ad.pkg = response.optString("package");
            // The cell is placed before its icon arrives. AdBitmapCallback later finds the first
            // AppAdIcon cell and rebuilds it once the bitmap has loaded.
            desktopView.mViews.set(cell, new DesktopView.Cell("AppAdIcon", ad));
            Picasso.get().load(response.optString("icon")).into(adBitmapCallback);
        }, null));
    }

    /** App slots between Start and the clock, stored in folder "Taskbar" with the slot as position. */
    private void setUpTaskbar() {
        ll_taskbar_apps = findViewById(R.id.ll_taskbar_apps);
        // Each slot is 40 dp wide in pixels, for example 80 px at density 2.0. A sixth of that
        // width pads every side, which is 13 px there after integer division.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TASKBAR_SLOTS; i++) {
            // A copy made on each pass, because the lambdas below need an effectively final slot
            // number.
            int slot = i;
            ImageView view = new ImageView(this);
            view.setPadding(size / 6, size / 6, size / 6, size / 6);
            view.setImageResource(R.drawable.taskbar_slot);
            view.setOnClickListener(v -> {
                if (taskbarApps[slot] == null)
                    pickTaskbarApp(slot);
                else
                    launch(taskbarApps[slot].pkg, taskbarApps[slot].activityInfoName);
            });
            // A long press replaces the slot's app. pickTaskbarApp returns true, so the long click
            // is consumed and no click follows it.
            view.setOnLongClickListener(v -> pickTaskbarApp(slot));
            ll_taskbar_apps.addView(view, size, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Each stored item's position is its slot index. It must lie between 0 and TASKBAR_SLOTS -
        // 1 to index taskbarApps and the slot views.
        for (FolderItem item : FolderItemDao.getData(this, "Taskbar", "ASC", 0))
            showTaskbarApp(item.position, item);
    }

    /** AppsListActivity's taskbar shape: no "position"; the slot's number is its "name". */
    private boolean pickTaskbarApp(int slot) {
        // The slot goes out as a string and is parsed back from the "name" extra in
        // onActivityResult.
        startActivityForResult(new Intent(this, AppsListActivity.class).putExtra("isTaskBar", true).putExtra("name", String.valueOf(slot)), PICK_TASKBAR_APP);
        return true;
    }

    private void showTaskbarApp(int slot, FolderItem item) {
        // setBitmapAndText fills the temporary cell's icon and text. They are then copied onto the
        // slot's ImageView as its image and content description.
        taskbarApps[slot] = item;
        DesktopView.Cell cell = new DesktopView.Cell("App", item);
        desktopView.setBitmapAndText(cell);
        ImageView view = (ImageView) ll_taskbar_apps.getChildAt(slot);
        view.setImageBitmap(cell.icon);
        view.setContentDescription(cell.text);
    }

    /** Launches the app that GestureSettings bound to the gesture, if any. */
    private void performGesture(int gesture) {
        // The index selects the gesture's display name, and GestureData entries are matched on
        // that name. Every matching entry is launched, so duplicates open more than one app; with
        // no match the gesture does nothing.
        String name = getResources().getStringArray(R.array.gesture_names)[gesture];
        for (GestureData data : new GestureDataDAO().getAll())
            if (data.gestureName.equals(name))
                launch(data.pkg, data.activityInfoName);
    }

    private void showFtpLink(TextView tvFtpLink) {
        // Interface enumeration and getHostName, which can do a reverse lookup, run off the UI
        // thread.
        new Thread(() -> {
            InetAddress address = InetAddress.getLoopbackAddress();
            try {
                // Starts from the loopback address and takes each non-loopback IPv4 address found,
                // so the last one wins. If enumeration fails partway, whatever was found so far is
                // kept.
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                    for (InetAddress a : Collections.list(ni.getInetAddresses()))
                        if (a instanceof Inet4Address && !a.isLoopbackAddress())
                            address = a;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // run is called directly, so the host name is also resolved on this background thread;
            // only setting the text is posted to the UI thread.
            new FtpLinkUpdater(this, address, tvFtpLink).run();
        }).start();
    }

    private void launch(String pkg, String activityInfoName) {
        // Starts the exact named activity of the package in a new task.
        startActivity(new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, activityInfoName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Inserts the item and returns the same object, so callers can show it without reading it
     * back.
     */
    private FolderItem save(String label, String pkg, String activityInfoName, String userId, boolean isCurrentUser, String folderName, int position) {
        FolderItem item = new FolderItem();
        item.label = label;
        item.pkg = pkg;
        item.activityInfoName = activityInfoName;
        item.userId = userId;
        item.isCurrentUser = isCurrentUser;
        item.folderName = folderName;
        item.position = position;
        FolderItemDao.insert(this, item);
        return item;
    }

    public void hideStartMenu() {
        rv_start_menu.setVisibility(View.GONE);
    }

    private void openScreen(String screen) {
        pendingScreen = screen;
        // With ads removed, the screen opens at once and no loading dialog is created.
        if (Utils.isAdsRemoved(this)) {
            openScreenAfterShowingAd();
            return;
        }
        // The dialog cannot be cancelled; it stays up until an ad callback calls
        // dismissAdLoadingDialog.
        adLoadingDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
        adLoadingDialog.setMessage("Loading ad");
        adLoadingDialog.setCancelable(false);
        adLoadingDialog.show();
        if (adRequest == null)
            adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest, new AdLoadCallback(this));
    }

    void openScreenAfterShowingAd() {
        startActivityForResult(screenIntent(this, pendingScreen), SCREEN);
    }

    /**
     * Only reached on the ad path, after openScreen has created adLoadingDialog. Passing true also
     * opens pendingScreen.
     */
    void dismissAdLoadingDialog(boolean openScreen) {
        adLoadingDialog.dismiss();
        if (openScreen)
            openScreenAfterShowingAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so refresh reloads the start menu after the rows
        // saved here. For the same reason the SCREEN code needs no branch.
        if (requestCode == PICK_APP && resultCode == RESULT_OK) {
            // The cell goes out and comes back as the "position" extra set by the long press; it
            // defaults to 0 if absent.
            int position = data.getIntExtra("position", 0);
            desktopView.put(position, new DesktopView.Cell("App", save(data.getStringExtra("name"), data.getStringExtra("pkg"),
                    data.getStringExtra("activity_info"), data.getStringExtra("userId"), data.getBooleanExtra("isCurrentUser", true), "Desktop", position)));
        } else if (requestCode == ADD_APPS && resultCode == RESULT_OK) {
            // New rows continue after the current pinned apps: with 3 pinned and 2 selected, they
            // get positions 3 and 4.
            int position = pinnedApps.size();
            for (AppInfo app : data.<AppInfo>getParcelableArrayListExtra("selectedApps"))
                save(app.label, app.pkg, app.activityInfoName, app.userId, app.isCurrentUser, "Start", position++);
        } else if (requestCode == PICK_TASKBAR_APP && resultCode == RESULT_OK) {
            // The slot is the "name" extra set in pickTaskbarApp. The old row is deleted so each
            // slot keeps a single stored app.
            int slot = Integer.parseInt(data.getStringExtra("name"));
            if (taskbarApps[slot] != null)
                FolderItemDao.delete(this, taskbarApps[slot]);
            showTaskbarApp(slot, save(data.getStringExtra("new_app_name"), data.getStringExtra("pkg"), data.getStringExtra("activity_info"),
                    data.getStringExtra("userId"), data.getBooleanExtra("isCurrentUser", true), "Taskbar", slot));
        }
    }

    /**
     * Receives the ad icon bitmap from Picasso and puts it on the desktop's first "AppAdIcon" view.
     */
    static class AdBitmapCallback implements Target {
        final MainActivity activity;

        AdBitmapCallback(MainActivity activity) {
            this.activity = activity;

        }

        /**
         * A failed load leaves the ad cell as it was.
         */
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap adsBitmap, Picasso.LoadedFrom from) {
            try {
                // Empty or zero-sized bitmaps are ignored so the icon keeps its previous image.
                if (adsBitmap != null && adsBitmap.getWidth() > 0 && adsBitmap.getHeight() > 0) {
                    if (activity.desktopView != null) {
                        // The bitmap is stored on the view before the ad cell is rebuilt.
                        activity.desktopView.adsBitmap = adsBitmap;
                        for (int i = 0; i < activity.desktopView.mViews.size(); i++) {
                            // Only the first ad icon is refreshed; the view list may hold null
                            // entries.
                            if (activity.desktopView.mViews.get(i) != null && activity.desktopView.mViews.get(i).type.equals("AppAdIcon")) {
                                activity.desktopView.setBitmapAndText(activity.desktopView.mViews.get(i));
                                break;
                            }
                        }
                        activity.desktopView.invalidate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the loaded ad; a failed load closes the loading dialog and opens the screen.
     */
    static class AdLoadCallback extends InterstitialAdLoadCallback {
        final MainActivity activity;

        AdLoadCallback(MainActivity activity) {

            this.activity = activity;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // The content callback is set before show, so the shown and dismissed events reach
            // AdFullScreenCallback.
            interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
            interstitialAd.show(activity);
        }


        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // The true argument differs from the false passed once an ad is showing.
            activity.dismissAdLoadingDialog(true);
        }
    }

    /**
     * Tracks the shown ad: when it appears, this only closes the loading dialog; when it is
     * dismissed, this opens the pending screen.
     */
    static class AdFullScreenCallback extends FullScreenContentCallback {
        final AdLoadCallback loadCallback;

        AdFullScreenCallback(AdLoadCallback loadCallback) {
            this.loadCallback = loadCallback;

        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // The screen the ad interrupted is opened first, before the remove-ads prompt is shown.
            loadCallback.activity.openScreenAfterShowingAd();

            // Called when fullscreen content is dismissed.
            if (loadCallback.activity.sharedPreferences.getBoolean("showRemoveAdDialog", true)) {
                // "no_ads" is the key that screenIntent maps to RemoveAdsActivity.
                AdPromptDialog adPromptDialog = new AdPromptDialog(loadCallback.activity.mContext, "Remove Ads", "Do you want to remove ads?", "no_ads", loadCallback.activity.editor);
                adPromptDialog.showDialog();
            }

            // Posted on rl_viewpager so setFlags runs on the UI thread once the ad window has gone.
            loadCallback.activity.rl_viewpager.postDelayed(new AdDismissRunnable(this), 600L);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Passes false because the screen waits until the ad is dismissed.
            loadCallback.activity.dismissAdLoadingDialog(false);

            // Called when fullscreen content is shown.

        }
    }

    static class AdDismissRunnable implements Runnable {
        final AdFullScreenCallback callback;

        AdDismissRunnable(AdFullScreenCallback callback) {
            this.callback = callback;

        }

        @Override
        public void run() {
            // Runs 600 ms after the ad closes, by which point the next screen has been opened.
            callback.loadCallback.activity.setFlags();
        }
    }

    /**
     * Builds the link text from the chosen address and FTP_PORT and posts it to the UI thread. It
     * runs on the thread started in showFtpLink.
     */
    static class FtpLinkUpdater implements Runnable {
        final MainActivity activity;

        final InetAddress inetAddr;

        final TextView tvFtpLink;

        FtpLinkUpdater(MainActivity activity, InetAddress inetAddr, TextView tvFtpLink) {
            this.activity = activity;
            this.inetAddr = inetAddr;
            this.tvFtpLink = tvFtpLink;

        }

        @Override
        public void run() {
            // getHostName returns the reverse-resolved name if one is found, otherwise the address
            // text.
            activity.displayText = "ftp://" + inetAddr.getHostName() + ":" + MainActivity.FTP_PORT;
            activity.runOnUiThread(new FtpLinkTextRunnable(this));
        }
    }

    static class FtpLinkTextRunnable implements Runnable {
        final FtpLinkUpdater updater;

        FtpLinkTextRunnable(FtpLinkUpdater updater) {
            this.updater = updater;

        }

        @Override
        public void run() {
            // Runs on the UI thread; displayText was set by FtpLinkUpdater just before.
            updater.tvFtpLink.setText(updater.activity.displayText);
        }
    }
}
