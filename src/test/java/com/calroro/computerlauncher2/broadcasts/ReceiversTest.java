/*
 * Sends broadcasts to the app's receivers and checks their effects on preferences and started
 * activities. An alarm broadcast turns ads back on, and boot completion starts SplashActivity only
 * when startLauncher is set. The theme action clears the purchased flag for the stored theme
 * package.
 */
package com.calroro.computerlauncher2.broadcasts;

import static com.calroro.computerlauncher2.util.AppPrefs.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper so the receiver runs before the queue of started activities is read.
     */
    Intent send(Intent i) {
        app.sendBroadcast(i);
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void receivers() {
        setIsAdEnabled(app, false);
        send(new Intent(app, AlarmBroadcast.class));
        assertTrue(getIsAdEnabled(app));
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertNull(send(boot));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("startLauncher", true).commit();
        assertTrue(send(boot).getComponent().getClassName().endsWith("SplashActivity"));
        setPkgName(app, "a.computer.theme");
        setIsAppliedThemePurchased(app, true);
        send(new Intent(ThemeBroadCast.Action));
        assertFalse(getIsAppliedThemePurchased(app));
    }
}
