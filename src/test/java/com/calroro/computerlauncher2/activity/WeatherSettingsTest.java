/*
 * Exercises WeatherSettings, started with the weather_keys array in its intent, by checking the
 * city, temperature text and icon it shows. Geocoder is replaced by the Places shadow, so any
 * reverse lookup yields Paris. One test reads weather stored in preferences and switches the unit.
 * Another is refused location first, then is granted permission and a GPS fix and waits for the
 * content server's reply. The last refreshes with permission but no fix and no stored weather, and
 * expects a dialog to open and then close.
 */
package com.calroro.computerlauncher2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.preference.PreferenceManager;
import android.widget.*;
import com.computer.launcher.win11launcherpro.R;
import contentserver.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherSettingsTest.Places.class)
public class WeatherSettingsTest {
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address ad = new Address(Locale.US);
            ad.setLocality("Paris");
            return Arrays.asList(ad);
        }
    }

    Application app = RuntimeEnvironment.getApplication();
    Activity a;

    void start() {
        a = Robolectric.buildActivity(WeatherSettings.class, new Intent(app, WeatherSettings.class).putExtra("weather_keys",
                new ArrayList<>(Arrays.asList(app.getResources().getStringArray(R.array.weather_keys))))).setup().get();
    }

    /**
     * Joins city, a space, temperature and icon resource id into one string so that a single
     * assert covers all three. For example, the expected value is "Oslo 50°F" followed by the id
     * of weather_snow.
     */
    void check(String s, int icon) {
        assertEquals(s + icon, ((TextView) a.findViewById(R.id.tv_city)).getText() + " " + ((TextView) a.findViewById(R.id.tv_temp)).getText()
                + shadowOf(((ImageView) a.findViewById(R.id.iv_weather_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void storedAndUnit() {
        // Read as kelvin, 283.15 is 10 °C or 50 °F, the two values checked below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weatherUnit", "F")
                .putString("weatherInfo", "{location:Oslo,current:{temp:283.15,weather:[{icon:'13n'}]}}").commit();
        start();
        check("Oslo 50°F", R.drawable.weather_snow);
        a.findViewById(R.id.tv_celsius).performClick();
        check("Oslo 10°C", R.drawable.weather_snow);
        // -1 is Activity.RESULT_OK, so switching the unit sets an OK result.
        assertEquals(-1, shadowOf(a).getResultCode());
    }

    @Test
    public void refresh() throws Exception {
        ContentServer s = StubData.start(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weatherUnit", "F").commit();
        start();
        a.findViewById(R.id.ll_get_location).performClick();
        // Without permission, the first click only requests it, with request code 26.
        assertEquals(26, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        Location l = new Location("gps");
        l.setLatitude(48.9);
        l.setLongitude(2.3);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        a.findViewById(R.id.ll_get_location).performClick();
        // The server reply arrives off the main thread. The loop therefore alternates UI-task runs
        // with 50 ms sleeps, up to 99 rounds, until the result code leaves its initial 0.
        for (int i = 0; i < 99 && shadowOf(a).getResultCode() == 0; i++, Thread.sleep(50))
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        s.stop();
        check("Paris 63°F", R.drawable.weather_rain);
    }

    @Test
    public void refreshWithoutFixOrStoredWeather() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        start();
        a.findViewById(R.id.ll_get_location).performClick();
        // With permission but no fix and nothing stored, the click opens a dialog that the pending
        // UI tasks close again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
