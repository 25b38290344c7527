/*
 * Launches SplashActivity through Robolectric with different extras and checks which activity it
 * starts after its delay and what it writes to the app preferences. The next helper builds the
 * activity, advances the main looper past the delay and returns the intent it started. The single
 * test calls it three times against the same application, so preferences written by one launch are
 * still there for the next.
 */
package com.calroro.computerlauncher2.activity;

import static com.calroro.computerlauncher2.util.AppPrefs.*;
import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the splash for the given intent, checks that nothing has started after 3.4 s of
     * main-looper time but something has by 3.6 s, and returns that started intent.
     */
    Intent next(Intent i) {
        Activity a = Robolectric.buildActivity(SplashActivity.class, i.setClass(app, SplashActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void launchAndThemeReferrer() {
        assertEquals(MainActivity.class.getName(), next(new Intent().putExtra("screen", "weather")).getComponent().getClassName());
        assertEquals("weather", getScreen(app));
        setIsAppliedThemePurchased(app, true);
        assertEquals("a.computer.theme", next(new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://a.computer.theme"))).getStringExtra("pkgeName"));
        assertEquals("a.computer.theme", getPkgName(app));
        assertFalse(getIsAppliedThemePurchased(app));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("applyTheme", false));
        // A pkgeName extra given directly still ends at MainActivity.
        assertEquals(MainActivity.class.getName(), next(new Intent().putExtra("pkgeName", "a.computer.theme")).getComponent().getClassName());
    }
}
