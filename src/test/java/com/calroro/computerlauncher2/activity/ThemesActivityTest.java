/*
 * Checks the four-page themes screen against the local content server from StubData. The activity
 * opens on the page named by tab_pos, and the test then reaches every other page by tapping
 * bottom-navigation items. For each page it waits for the grid to hold two entries and checks the
 * first name. It also checks that pager and navigation agree and that only the current tab shows
 * its active icon.
 */
package com.calroro.computerlauncher2.activity;

import static com.calroro.computerlauncher2.background.WallpapersCategoryActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import androidx.viewpager.widget.ViewPager;
import com.calroro.computerlauncher2.adapters.theme.ThemePagerAdapter;
import com.computer.launcher.win11launcherpro.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import contentserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {
    @Test
    public void tabsPagesIconsLists() throws Exception {
        ContentServer s = StubData.start(RuntimeEnvironment.getApplication());
        ThemesActivity a = Robolectric.buildActivity(ThemesActivity.class, new Intent().putExtra("tab_pos", 2)).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        BottomNavigationView nav = a.findViewById(R.id.navigation);
        int[] ids = {R.id.theme_menu, R.id.lock_screen_menu, R.id.app_menu, R.id.games_menu};
        String[] icons = {"theme", "lock", "apps", "games"};
        String[] first = {"Theme One", "Lock One", "App One", "Game One"};
        // Page 2 is already open from the tab_pos extra, so it is checked without a click; the
        // other pages come from clicking their menu items in a mixed order.
        for (int page : new int[]{2, 0, 3, 1}) {
            if (page != 2) nav.findViewById(ids[page]).performClick();
            GridView grid = (GridView) ((ThemePagerAdapter) pager.getAdapter()).getItem(page).getView();
            waitFor(() -> grid.getChildCount() == 2);
            assertEquals(first[page], name(grid, 0));
            assertEquals(page, pager.getCurrentItem());
            assertEquals(ids[page], nav.getSelectedItemId());
            // Icons are looked up by drawable name. On page 1, for example, the expected set is
            // theme_normal, lock_active, apps_normal and games_normal.
            for (int i = 0; i < 4; i++)
                assertEquals(a.getResources().getIdentifier(icons[i] + (i == page ? "_active" : "_normal"), "drawable", a.getPackageName()), shadowOf(nav.getMenu().findItem(ids[i]).getIcon()).getCreatedFromResId());
        }
        s.stop();
    }
}
