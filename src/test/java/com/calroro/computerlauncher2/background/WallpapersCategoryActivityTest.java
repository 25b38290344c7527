/*
 * Tests the wallpaper category grid, its More dialog, an album grid and the hand-off to the image
 * viewer against the local content server from StubData. It also covers the ad interstitial path
 * and a server address with nothing listening. Loading finishes on other threads, so waitFor polls
 * a condition while idling the main looper. waitFor and name are public static because
 * ThemesActivityTest uses them too. start builds the activity and waits for two categories and the
 * More button before anything is clicked.
 */
package com.calroro.computerlauncher2.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import com.calroro.computerlauncher2.activity.ImageViewerActivity;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.computer.launcher.win11launcherpro.R;
import contentserver.*;
import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WallpapersCategoryActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 200 times at 50 ms each, about 10 s, idling the main looper between checks so
     * that posted UI updates land. It then asserts once more, so a timeout fails the test.
     */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static String name(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    WallpapersCategoryActivity start() throws Exception {
        WallpapersCategoryActivity a = Robolectric.buildActivity(WallpapersCategoryActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.grid_view);
        // Ready means both category cells are laid out and the More button is showing.
        waitFor(() -> grid.getChildCount() == 2 && a.findViewById(R.id.tv_more).isShown());
        return a;
    }

    @Test
    public void categoriesMoreAlbumViewer() throws Exception {
        ContentServer s = StubData.start(app);
        // Ads are off here, so a grid tap opens the album at once, unlike the second test.
        AppPrefs.setIsAdEnabled(app, false);
        WallpapersCategoryActivity a = start();
        GridView grid = a.findViewById(R.id.grid_view);
        assertEquals("City Night Sky", name(grid, 0) + " " + name(grid, 1));
        waitFor(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.iv_image)).getDrawable() != null);
        a.findViewById(R.id.tv_more).performClick();
        // More opens an AppCompat dialog whose list adapter holds the further entries.
        ListAdapter apps = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals("Wall Art Photo Walls", apps.getItem(0) + " " + apps.getItem(1));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpapersActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("Night Sky", album.getStringExtra("album_id"));
        Activity w = Robolectric.buildActivity(WallpapersActivity.class, album).setup().get();
        // The wallpaper grid is the first child of WallpapersActivity's content view.
        GridView walls = (GridView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> walls.getChildCount() == 2);
        walls.performItemClick(walls.getChildAt(0), 0, 0);
        // The viewer is started only after a background step, so the test polls for it rather than
        // reading it at once.
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(w).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        File file = new File(viewer.getStringExtra("image_path"));
        // The image is saved as wallpapers/<name>.png under the app's external files directory,
        // here full moon.png, and must not be empty.
        assertEquals(new File(w.getExternalFilesDir(null), "wallpapers/full moon.png"), file);
        assertTrue(file.length() > 0);
        s.stop();
    }

    @Test
    public void adsOnTapGoesThroughInterstitial() throws Exception {
        ContentServer s = StubData.start(app);
        WallpapersCategoryActivity a = start();
        GridView grid = a.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // With ads on, the tap starts nothing yet. InterstitialAd posts its load and its dismiss
        // to the main looper, and the idle below runs them before the album opens.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("City", shadowOf(a).getNextStartedActivity().getStringExtra("album_id"));
        s.stop();
    }

    @Test
    public void serverDownSaysTryAgain() throws Exception {
        // Binding port 0 picks a free port, and closing it leaves a local port with nothing
        // listening for the server setting to point at.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server", "http://127.0.0.1:" + closed.getLocalPort()).commit();
        Robolectric.buildActivity(WallpapersCategoryActivity.class).setup();
        // The failed load must end in exactly this toast text.
        waitFor(() -> "Try Again in Few minutes".equals(ShadowToast.getTextOfLatestToast()));
    }
}
