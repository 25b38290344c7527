package com.calroro.computerlauncher2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;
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
    public void tabsSwapPagesIconsAndList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServer s = StubData.start(app);
        ThemesActivity a = Robolectric.buildActivity(ThemesActivity.class, new Intent(app, ThemesActivity.class).putExtra("tab_pos", 2)).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        BottomNavigationView nav = a.findViewById(R.id.navigation);
        int[] ids = {R.id.theme_menu, R.id.lock_screen_menu, R.id.app_menu, R.id.games_menu};
        int[] on = {R.drawable.theme_active, R.drawable.lock_active, R.drawable.apps_active, R.drawable.games_active};
        int[] off = {R.drawable.theme_normal, R.drawable.lock_normal, R.drawable.apps_normal, R.drawable.games_normal};
        String[] first = {"Theme One", "Lock One", "App One", "Game One"};
        for (int page : new int[]{2, 0, 3, 1}) {
            if (page != 2) nav.findViewById(ids[page]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 4; i++)
                assertEquals((i == page ? on : off)[i], shadowOf(nav.getMenu().findItem(ids[i]).getIcon()).getCreatedFromResId());
            GridView grid = (GridView) ((ThemePagerAdapter) pager.getAdapter()).getItem(page).getView();
            for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getChildCount() < 2); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(first[page], ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        }
        s.stop();
    }
}
