/*
 * Robolectric tests for three screens: the colour picker writing preferences, the notes editor
 * saving per-page text only through its done button, and the image viewer paging through the
 * images in a folder. The image viewer test also sets the wallpaper, shares an image and opens its
 * info dialog. Each test builds its activity fresh and checks results through preferences,
 * settings helpers, toasts and the activity's result intent.
 */
package com.calroro.computerlauncher2.activity;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.*;

import com.calroro.computerlauncher2.util.SettingsUtil;
import com.computer.launcher.win11launcherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorsNotesViewerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Waits up to 250 rounds of 20 ms (about 5 s) for a toast, idling the main looper each round
     * so that work posted from other threads can run. It returns quietly if none appears, leaving
     * the next assertion to fail.
     */
    private static void awaitToast() throws InterruptedException {
        for (int k = 0; k < 250 && ShadowToast.getTextOfLatestToast() == null; k++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Both ways of changing colours are expected to end with RESULT_OK and the isTextColorChanged
     * flag set.
     */
    private static void assertChanged(Activity a) {
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isTextColorChanged", false));
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void colorsStored() {
        ColorsActivity a = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        click(a, R.id.cardViewWhite);
        assertEquals("#FFFFFF", SettingsUtil.getTimeColor(a));
        click(a, R.id.cardViewBlack);
        assertEquals("#000000", SettingsUtil.getStartMenuTextColor(a));
        GridView gv = a.findViewById(R.id.gv_colors);
        // Picking the third swatch stores its index, and stores the matching colors entry as both
        // the taskbar and the start-menu colour; that swatch is then drawn with a check mark.
        gv.getChildAt(2).performClick();
        String c = a.getResources().getStringArray(R.array.colors)[2];
        assertEquals(2, p.getInt("color_pos", -1));
        assertEquals(c, p.getString("taskbar_color", null));
        assertEquals(c, p.getString("startmenu_color", null));
        assertEquals("\u2713", ((TextView) gv.getAdapter().getView(2, null, gv)).getText());
        // Leaving with back must keep the result set by the earlier colour changes.
        a.onBackPressed();
        assertChanged(a);
        a = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        // On a freshly built screen, the default-colour action resets the taskbar colour to
        // #EDEDED and still reports a change.
        click(a, R.id.tv_default_color);
        assertEquals("#EDEDED", p.getString("taskbar_color", null));
        assertChanged(a);
    }

    @Test
    public void notesSavedByDone() {
        // page_no 2 chooses which note is stored; SettingsUtil reads it back under the key "2".
        Intent i = new Intent(ctx, EditTextTaskActivity.class).putExtra("page_no", 2);
        Activity a = Robolectric.buildActivity(EditTextTaskActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.et_note)).setText("milk");
        click(a, R.id.tv_done);
        a = Robolectric.buildActivity(EditTextTaskActivity.class, i).setup().get();
        EditText et = a.findViewById(R.id.et_note);
        assertEquals("milk", et.getText().toString());
        et.setText("other");
        // Back after editing drops "other", so the stored note stays the one saved by done.
        click(a, R.id.iv_back);
        assertEquals("milk", SettingsUtil.getNotesWidgetText(a, "2"));
    }

    @Test
    public void imageViewer() throws Exception {
        File dir = ctx.getCacheDir();
        // Writes a.png, b.png and c.png, three 4 x 4 images, into the cache folder that the viewer
        // browses.
        for (String n : "abc".split(""))
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir, n + ".png"));
        Intent i = new Intent(ctx, ImageViewerActivity.class).putExtra("image_path", dir + "/b.png");
        ImageViewerActivity a = Robolectric.buildActivity(ImageViewerActivity.class, i).setup().get();
        TextView name = a.findViewById(R.id.tv_name);
        assertEquals("b.png", name.getText());
        // Moving one page on, wrapping after the three images, must retitle the screen with that
        // page's file name.
        int next = (a.viewPager.getCurrentItem() + 1) % 3;
        a.viewPager.setCurrentItem(next);
        assertEquals(new File(a.image_paths.get(next)).getName(), name.getText());
        click(a, R.id.iv_set_wallpaper);
        // Setting the wallpaper completes later, so the test waits for its toast before checking
        // that the shadow wallpaper manager holds a system bitmap.
        awaitToast();
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        click(a, R.id.iv_share);
        // Share starts a chooser whose wrapped intent carries a content URI from this app's
        // fileprovider authority.
        i = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getPackageName() + ".fileprovider", ((Uri) i.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        click(a, R.id.iv_about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        a.onBackPressed();
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        File gone = new File(dir, "gone.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", gone);
        a = Robolectric.buildActivity(ImageViewerActivity.class, new Intent(ctx, ImageViewerActivity.class).putExtra("image_path", gone.getPath())).setup().get();
        // The image is deleted after the viewer has opened it, so setting it as wallpaper must
        // fail with a toast and leave no dialog showing.
        assertTrue(gone.delete());
        // Clearing earlier toasts makes awaitToast wait for this attempt's toast instead of
        // returning at once.
        ShadowToast.reset();
        click(a, R.id.iv_set_wallpaper);
        awaitToast();
        assertEquals("Unable to set wallpaper.!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
