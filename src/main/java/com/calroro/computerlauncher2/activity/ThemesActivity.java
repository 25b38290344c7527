/*
 * Hosts four market screens in a swipeable ViewPager and keeps a bottom navigation bar in step
 * with it. Four MarketFragment pages are added in a fixed order: theme, lock screen, apps, games.
 * Tapping a bar item moves the pager to that index. Each page change, whether from a swipe or a
 * tap, checks the matching bar item and swaps every icon between its active and normal drawable.
 * The starting page comes from the "tab_pos" intent extra.
 */
package com.calroro.computerlauncher2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calroro.computerlauncher2.adapters.theme.ThemePagerAdapter;
import com.calroro.computerlauncher2.fragment.MarketFragment;
import com.computer.launcher.win11launcherpro.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class ThemesActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private Menu menu;
    private BottomNavigationView navigation;
    /**
     * Last bar item checked by the page listener, so it can be unchecked on the next change; null
     * until the first page change.
     */
    private MenuItem prevMenuItem;

    /**
     * Maps each bar item to the index its fragment gets in setupViewPager. For example, the lock
     * screen item goes to page 1 because its fragment is added second. Returning true marks the
     * item as selected; ids not listed return false and leave the pager unchanged.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.lock_screen_menu:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.app_menu:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.games_menu:
                    viewPager.setCurrentItem(3);
                    return true;
                case R.id.theme_menu:
                    viewPager.setCurrentItem(0);
                    return true;
            }
            return false;
        }
    };

    /**
     * Builds the adapter from four fragments. The order of the addFragment calls fixes the page
     * indices that the navigation listener and onPageSelected depend on. Each fragment gets the
     * same "url" argument and a different "screen" argument.
     */
    private void setupViewPager(ViewPager viewPager, int mPosition) {
        ThemePagerAdapter adapter = new ThemePagerAdapter(getSupportFragmentManager());
        MarketFragment mMarketFragment = new MarketFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("url", "appMarket4");
        bundle1.putString("screen", "themeMarket");
        mMarketFragment.setArguments(bundle1);
        adapter.addFragment(mMarketFragment);

        MarketFragment mMarketFragment2 = new MarketFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("url", "appMarket4");
        bundle2.putString("screen", "lockMarket");
        mMarketFragment2.setArguments(bundle2);
        adapter.addFragment(mMarketFragment2);

        MarketFragment mMarketFragment3 = new MarketFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("url", "appMarket4");
        bundle3.putString("screen", "appsMarket");
        mMarketFragment3.setArguments(bundle3);
        adapter.addFragment(mMarketFragment3);

        MarketFragment mMarketFragment4 = new MarketFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("url", "appMarket4");
        bundle4.putString("screen", "gamesMarket");
        mMarketFragment4.setArguments(bundle4);
        adapter.addFragment(mMarketFragment4);

        // The start page is set only after the adapter is attached, so the index refers to pages
        // that exist.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mPosition);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which starts finishing the activity, so this exit animation replaces
        // the default one. The back arrow uses the same pair.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity_new);
        Intent mIntent = getIntent();
        // Defaults to 0, the theme page, when the caller passes no tab.
        int position = mIntent.getIntExtra("tab_pos", 0);
        viewPager = findViewById(R.id.pager);
        navigation = findViewById(R.id.navigation);

        // Clearing the tint shows the icon drawables in their own colours, so the active and
        // normal images stay visibly different.
        navigation.setItemIconTintList(null);

        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
        });
        menu = navigation.getMenu();

        // Sets the icons for page 0, because no page change is reported for the default first
        // page.
        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_active);
        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_normal);
        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_normal);
        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_normal);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Registered before setupViewPager, so a page change caused by the initial setCurrentItem
        // reaches this listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // On the first change there is no previous item, so item 0 is unchecked, since it
                // is the default page.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                Log.d("page", "onPageSelected: " + position);
                // The menu is looked up by index, so the bar items must be in the same order as
                // the pages.
                navigation.getMenu().getItem(position).setChecked(true);
                prevMenuItem = navigation.getMenu().getItem(position);
                // Each case sets all four icons, so icons left over from any earlier page are
                // overwritten.
                switch (position) {
                    case 0:
                        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_active);
                        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_normal);
                        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_normal);
                        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_normal);
                        break;
                    case 1:

                        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_active);
                        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_normal);
                        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_normal);
                        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_normal);
                        break;
                    case 2:
                        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_active);
                        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_normal);
                        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_normal);
                        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_normal);
                        break;
                    case 3:
                        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_normal);
                        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_normal);
                        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_normal);
                        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_active);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setupViewPager(viewPager, position);
    }
}
