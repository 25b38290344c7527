/*
 * Robolectric tests for the app-picking list screen, driven by fake launcher activities registered
 * with the shadowed LauncherApps service and by rows written straight into the shared database.
 * list checks sorting, search filtering, hidden and locked apps, and the result intents of single
 * picks. add checks the multi-select mode that adds apps to a folder page, and what happens when
 * too many are chosen.
 */
package com.calroro.computerlauncher2.activity;

import static android.os.Looper.getMainLooper;
import static com.computer.launcher.win11launcherpro.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import com.calroro.computerlauncher2.FileExplorerApp;
import com.calroro.computerlauncher2.model.AppInfo;
import i0.FolderItem;
import k0.FolderItemDao;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppsListActivityTest {
    Context c = RuntimeEnvironment.getApplication();

    /**
     * Each label doubles as package, activity class name and display label, all for the current
     * user, so tests can refer to apps by label alone; LauncherActivityInfo is built by reflection
     * from a context and an internal info object.
     */
    static void apps(String... ls) {
        Context c = RuntimeEnvironment.getApplication();
        for (String l : ls) {
            ActivityInfo ai = new ActivityInfo();
            ai.applicationInfo = new ApplicationInfo();
            ai.packageName = ai.name = ai.applicationInfo.packageName = l;
            ai.nonLocalizedLabel = l;
            shadowOf(c.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                    ReflectionHelpers.ClassParameter.from(Context.class, c), ReflectionHelpers.ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(ai, null, Process.myUserHandle()))));
        }
    }

    Activity start(Intent i) {
        return Robolectric.buildActivity(AppsListActivity.class, i).setup().get();
    }

    ViewGroup rv(Activity a) {
        // Idles the main looper first so that list updates posted after starting or searching are
        // laid out before rows are read.
        shadowOf(getMainLooper()).idle();
        return a.findViewById(rv_apps);
    }

    String shown(Activity a) {
        String l = "";
        // Joins the visible row labels, each followed by a comma, e.g. "ant,Beta,Zed,", which is
        // the form the assertions compare.
        for (int i = 0; i < rv(a).getChildCount(); i++) l += ((TextView) rv(a).getChildAt(i).findViewById(tv_label)).getText() + ",";
        return l;
    }

    @Test
    public void list() {
        apps("Zed", "ant", "Mail", "Beta");
        // Mail is both hidden and locked for the current user, so by default it is left out; the
        // rest are expected in alphabetical order ignoring case, with ant before Beta.
        for (String t : new String[]{"hidden_apps", "locked_apps"})
            FileExplorerApp.getInstance().getDatabase().execSQL("INSERT INTO " + t + " VALUES(?,?,1)", new Object[]{"Mail", "Mail"});
        Activity a = start(null);
        assertEquals("ant,Beta,Zed,", shown(a));
        TextView s = a.findViewById(search_field);
        s.setText("e");
        // Only Beta and Zed contain an "e", and clearing the field brings back the full list.
        assertEquals("Beta,Zed,", shown(a));
        s.setText("");
        assertEquals("ant,Beta,Zed,", shown(a));
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("showHiddenApps", true).commit();
        // With showHiddenApps on, a newly started screen lists Mail too, with both markers added
        // to its label.
        assertEquals("ant,Beta,Mail (hidden) (locked),Zed,", shown(start(null)));
        a = start(new Intent().putExtra("position", 7));
        // Row 2 is Mail here (ant, Beta, Mail, Zed); the result echoes the requested position
        // along with the picked name.
        rv(a).getChildAt(2).performClick();
        Intent r = shadowOf(a).getResultIntent();
        assertEquals(7, r.getIntExtra("position", 0));
        assertEquals("Mail", r.getStringExtra("name"));
        a = start(new Intent().putExtra("name", "Phone"));
        // Started with a name extra, the pick returns that name unchanged and puts the chosen app
        // (row 1, Beta) in new_app_name.
        rv(a).getChildAt(1).performClick();
        r = shadowOf(a).getResultIntent();
        assertEquals("Phone", r.getStringExtra("name"));
        assertEquals("Beta", r.getStringExtra("new_app_name"));
    }

    @Test
    public void add() {
        apps("ant", "Beta", "Mail");
        FolderItem f = new FolderItem();
        f.label = "ant";
        f.pkg = "ant";
        f.userId = "(none)://ant/ant";
        f.folderName = "Start";
        // Nineteen rows for ant already fill page 0 of Start, so ant is left out of the list; the
        // assertions below expect room for just one more app.
        for (int n = 0; n < 19; n++) FolderItemDao.insert(c, f);
        Activity a = start(new Intent().putExtra("isAddApps", true).putExtra("folderName", "Start").putExtra("pageNo", 0));
        assertEquals("Beta,Mail,", shown(a));
        rv(a).getChildAt(0).performClick();
        rv(a).getChildAt(1).performClick();
        // Two picks exceed that room, so OK keeps the screen open and a toast reports the one app
        // too many.
        a.findViewById(tv_ok).performClick();
        assertFalse(a.isFinishing());
        assertEquals("You have selected 1 extra app(s)", ShadowToast.getTextOfLatestToast());
        // Tapping Beta again deselects it, leaving Mail as the only app returned in selectedApps.
        rv(a).getChildAt(0).performClick();
        a.findViewById(tv_ok).performClick();
        java.util.List<AppInfo> sel = shadowOf(a).getResultIntent().getParcelableArrayListExtra("selectedApps");
        assertEquals("Mail", sel.get(0).label);
    }
}
