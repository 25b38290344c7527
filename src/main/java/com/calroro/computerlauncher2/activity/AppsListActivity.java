/*
 * Lists the launchable activities of every user profile so the caller can pick one app, or, in add
 * mode, several apps for a folder. onCreate reads the intent extras and loads folder items, locked
 * apps and hidden apps into lookup maps. loadApps then reads the profiles and activities, builds
 * an AppInfo for each and filters it into apps through addAppsToList. On the UI thread,
 * loadListView copies apps into applications, which backs the AppsAdapter, and addClickListener
 * wires OK and Cancel. Search text narrows applications, and onItemClick or OK returns the choice
 * as the activity result.
 */
package com.calroro.computerlauncher2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.computerlauncher2.adapters.AppsAdapter;
import com.calroro.computerlauncher2.model.AppInfo;
import com.calroro.computerlauncher2.util.AppUtils;
import com.calroro.computerlauncher2.util.SettingsUtil;
import com.computer.launcher.win11launcherpro.R;

import i.HiddenApp;
import i.HiddenAppDao;
import i.LockedApp;
import i.LockedAppDao;

import i0.FolderItem;
import k0.FolderItemDao;
import m.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppsListActivity extends Activity {
    /**
     * Intent extras: name, folderName and pageNo pick the folder page; position, isTaskBar and
     * isAddApps choose the result format and the selection mode.
     */
    private String name, folderName;
    private int position, pageNo;
    private boolean isTaskBar, isAddApps;
    private EditText searchBar;
    /**
     * Holds only apps from profiles other than the current user, keyed by the app's userId string;
     * it is passed to the adapter.
     */
    private final HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();
    /**
     * Every app that passed the hidden and folder filters; it stays unfiltered by search and is
     * the source that applications is rebuilt from.
     */
    private ArrayList<AppInfo> apps;
    /**
     * Keyed by label + userId + pkg and filled for every enumerated app, including hidden ones and
     * ones already in the folder.
     */
    public HashMap<String, AppInfo> appDetailHashMap = new HashMap<>();
    public HashMap<String, FolderItem> folderItemsHashMap = new HashMap<>();
    public HashMap<String, LockedApp> lockedAppHashMap = new HashMap<>();
    public HashMap<String, HiddenApp> hiddenAppHashMap = new HashMap<>();
    public boolean isShowHiddenApp = false;
    public LockedAppDao lockedAppDAO;
    public List<LockedApp> lockedApps;
    /**
     * The list instance given to the adapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same list.
     */
    private final ArrayList<AppInfo> applications = new ArrayList<>();
    private AppsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist_activity);
        name = getIntent().getStringExtra("name");
        // -1 means no slot position was given; onItemClick combines this with isTaskBar to choose
        // which extras it returns.
        position = getIntent().getIntExtra("position", -1);
        isTaskBar = getIntent().getBooleanExtra("isTaskBar", true);
        isAddApps = getIntent().getBooleanExtra("isAddApps", false);
        folderName = getIntent().getStringExtra("folderName");
        pageNo = getIntent().getIntExtra("pageNo", -1);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        isShowHiddenApp = SettingsUtil.getShowHiddenApps(this);
        lockedAppDAO = new LockedAppDao();
        lockedApps = lockedAppDAO.getAll();

        HiddenAppDao hiddenAppDAO = new HiddenAppDao();
        List<HiddenApp> hiddenApps = hiddenAppDAO.getAll();

        ArrayList<FolderItem> folderItems = new ArrayList<>();

        // Folder items are loaded only in folder mode; otherwise the empty list leaves
        // folderItemsHashMap empty, and no app is excluded as already present.
        if (folderName != null) {
            folderItems = FolderItemDao.getData(this, folderName, "ASC",
                    pageNo);
        }
        for (int i = 0; i < folderItems.size(); i++) {
            // Key is label + userId + pkg, the same format addAppsToList builds from each AppInfo
            // for its lookup.
            folderItemsHashMap.put(folderItems.get(i).label + folderItems.get(i).userId + folderItems.get(i).pkg, folderItems.get(i));
        }

        for (int i = 0; i < lockedApps.size(); i++) {
            // Key is name + pkg + isCurrentUser, so "Mail", "com.x.mail" and true give
            // "Mailcom.x.mailtrue"; hidden apps below use the same format.
            lockedAppHashMap.put(lockedApps.get(i).name + lockedApps.get(i).pkg + lockedApps.get(i).isCurrentUser, lockedApps.get(i));
        }

        for (int i = 0; i < hiddenApps.size(); i++) {
            hiddenAppHashMap.put(hiddenApps.get(i).name + hiddenApps.get(i).pkg + hiddenApps.get(i).isCurrentUser, hiddenApps.get(i));
        }

        // Must run after the three maps are filled, because addAppsToList reads them for every
        // app.
        loadApps();
    }

    /**
     * Decides per app whether it is shown and sets its isHidden and isLocked flags. A hidden app
     * is dropped unless show-hidden is on, in which case it stays but is marked. In folder mode,
     * apps already in the folder are dropped too.
     */
    private void addAppsToList(AppInfo app) {
        boolean isHidden = false;
        if (!isShowHiddenApp) {
            if (hiddenAppHashMap.get(app.label + app.pkg + app.isCurrentUser) != null) {// Show hidden apps false
                // app found in hidden map, so lets hide it
                isHidden = true;
            }
        } else {// Show hidden apps true
            if (hiddenAppHashMap.get(app.label + app.pkg + app.isCurrentUser) != null) {
                //app found but currently show hidden app is on. so show it, marked as hidden
                app.isHidden = true;
            }
        }

        // Checking that lockedApps is non-empty first skips the map lookup when nothing is locked.
        if (lockedApps != null && lockedApps.size() > 0 && lockedAppHashMap.get(app.label + app.pkg + app.isCurrentUser) != null) {
            app.isLocked = true;
        }
        if (folderName != null) {
            boolean isFound = false;
            if (folderItemsHashMap.get(app.label + app.userId + app.pkg) != null) {
                isFound = true;
            }
            if (!isFound && !isHidden) {
                apps.add(app);
            }
        } else {
            if (!isHidden) {
                apps.add(app);
            }
        }
        // Recorded even when the app was not added to apps, so the adapter can still look up any
        // enumerated app.
        appDetailHashMap.put(app.label + app.userId + app.pkg, app);
    }

    private void addClickListener() {
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recounts the folder page at tap time; a page holds 20 apps, so 17 existing items
                // leave 3 free slots.
                int freeSpaceInThisFolder = 20 - FolderItemDao.getData(AppsListActivity.this, folderName, "ASC",
                        pageNo).size();
                ArrayList<AppInfo> seletedApps = new ArrayList<>();
                for (int i = 0; i < apps.size(); i++) {
                    if (apps.get(i).isSelected) {
                        seletedApps.add(apps.get(i));
                    }
                }
                // With 3 free slots and 5 apps selected, the toast reports 2 extra apps and the
                // activity stays open.
                if (seletedApps.size() <= freeSpaceInThisFolder) {
                    Intent intent = new Intent();
                    intent.putExtra("folderName", folderName);
                    // putParcelableArrayListExtra requires AppInfo to be Parcelable; the caller
                    // receives the selection under "selectedApps".
                    intent.putParcelableArrayListExtra("selectedApps", seletedApps);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    int extraSelectedApps = seletedApps.size() - freeSpaceInThisFolder;
                    Toast.makeText(AppsListActivity.this, "You have selected " + extraSelectedApps + " extra app(s)", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Expects the query already upper-cased by the caller and matches it anywhere in the
     * upper-cased label. Null entries and null labels are skipped. Matches are sorted into
     * applications and the adapter is refreshed.
     */
    private void getFilteredList(String query) {
        ArrayList<AppInfo> applicationsSorts = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) != null) {
                if (apps.get(i).label != null) {
                    if (apps.get(i).label.toUpperCase().startsWith(query) || apps.get(i).label.toUpperCase().contains(query)) {
                        applicationsSorts.add(apps.get(i));
                    }
                }
            }
        }
        ArrayList<AppInfo> sortedApps = AppUtils.sortAppsAlphabetically(applicationsSorts);
        applications.clear();
        applications.addAll(sortedApps);
        adapter.notifyDataSetChanged();
    }

    /**
     * The no-argument Handler binds to the looper of the thread calling onCreate, the main thread,
     * so enumeration runs there just after onCreate returns.
     */
    private void loadApps() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing the lists and maps before refilling keeps a repeated load from
                    // duplicating entries.
                    if (apps != null) {
                        apps.clear();
                    } else {
                        apps = new ArrayList<>();
                    }
                    if (!userManagerHashMap.isEmpty()) {
                        userManagerHashMap.clear();
                    }
                    if (!appDetailHashMap.isEmpty()) {
                        appDetailHashMap.clear();
                    }

                    // iterate profiles
                    UserManager manager = ((UserManager) getSystemService(Context.USER_SERVICE));
                    LauncherApps launcher = ((LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE));
                    if (manager != null) {
                        for (UserHandle user : manager.getUserProfiles()) {
                            UserProfile userProfile = new UserProfile(manager.getSerialNumberForUser(user), user);
                            // find activities for this user
                            if (launcher != null) {
                                // A null package asks for every launcher activity of this profile.
                                for (LauncherActivityInfo activity : launcher.getActivityList(null, user)) {
                                    ApplicationInfo appInfo = activity.getApplicationInfo();
                                    // The string, after the profile's addUserSuffixToString,
                                    // becomes the app's userId, which is used in the folder and
                                    // detail map keys and as the userManagerHashMap key.
                                    String originalString = "(none)://" + appInfo.packageName + "/" + activity.getName();
                                    String userOriginal = userProfile.addUserSuffixToString(originalString, '/');

                                    AppInfo app = new AppInfo();
                                    app.userId = userOriginal;
                                    app.label = activity.getLabel().toString();
                                    app.pkg = appInfo.packageName;
                                    app.activityInfoName = activity.getName();
                                    app.isSorted = false;
                                    app.isCurrentUser = userProfile.isCurrentUser();
                                    if (!userProfile.isCurrentUser()) {
                                        userManagerHashMap.put(userOriginal, userProfile);
                                    }
                                    addAppsToList(app);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadListView();
                        addClickListener();
                    }
                });
            }
        });
    }

    /**
     * Attaches the search watcher, fills applications from apps and creates the adapter.
     * addClickListener also runs after the enumeration, and the OK handler depends on apps being
     * set.
     */
    private void loadListView() {
        searchBar = findViewById(R.id.search_field);

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text filters; clearing the field restores the full list from apps.
                if (!s.toString().equals("")) {
                    getFilteredList(s.toString().toUpperCase());
                } else {
                    apps.addAll(AppUtils.sortAppsAlphabetically(apps));
                    applications.clear();
                    applications.addAll(apps);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        apps.addAll(AppUtils.sortAppsAlphabetically(apps));
        applications.clear();
        applications.addAll(apps);
        // In add mode the OK/Cancel bar is shown, and only then is the third adapter argument
        // true.
        if (isAddApps) {
            findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
            adapter = new AppsAdapter(AppsListActivity.this, applications, true, userManagerHashMap, appDetailHashMap);
        } else {
            adapter = new AppsAdapter(AppsListActivity.this, applications, false, userManagerHashMap, appDetailHashMap);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * itemPos indexes applications, the search-filtered list on screen, not apps. A taskbar pick
     * with no position returns the original name under "name" and the app label under
     * "new_app_name". Otherwise the position is returned with the label under "name".
     */
    public void onItemClick(int itemPos) {
        Intent intent = new Intent();
        if (position == -1 && isTaskBar) {
            intent.putExtra("userId", applications.get(itemPos).userId);
            intent.putExtra("name", name);
            intent.putExtra("new_app_name", applications.get(itemPos).label);
            intent.putExtra("pkg", applications.get(itemPos).pkg);
            intent.putExtra("activity_info", applications.get(itemPos).activityInfoName);
            intent.putExtra("isTaskBar", isTaskBar);
            intent.putExtra("isLocked", applications.get(itemPos).isLocked);
            intent.putExtra("isCurrentUser", applications.get(itemPos).isCurrentUser);
        } else {
            intent.putExtra("userId", applications.get(itemPos).userId);
            intent.putExtra("position", position);
            intent.putExtra("name", applications.get(itemPos).label);
            intent.putExtra("pkg", applications.get(itemPos).pkg);
            intent.putExtra("activity_info", applications.get(itemPos).activityInfoName);
            intent.putExtra("isLocked", applications.get(itemPos).isLocked);
            intent.putExtra("isCurrentUser", applications.get(itemPos).isCurrentUser);
        }
        // Closes the keyboard opened for the search field before the activity finishes.
        AppUtils.hideSoftKeyboard(this, searchBar);
        setResult(RESULT_OK, intent);
        finish();
    }
}
