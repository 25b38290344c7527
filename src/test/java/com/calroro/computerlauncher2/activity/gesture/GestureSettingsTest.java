/*
 * Tests the gesture settings list, which has one row per gesture showing its chosen action,
 * together with the action chooser it opens. Launcher apps are registered with the package
 * manager. A row is clicked, the chooser is started from the captured intent, an app is picked and
 * a result is fed back. A fresh activity then shows whether the choice was kept. A second test
 * checks when a banner ad is shown on both screens.
 */
package com.calroro.computerlauncher2.activity.gesture;

import static android.os.Looper.getMainLooper;
import static com.computer.launcher.win11launcherpro.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.view.*;
import android.widget.*;
import com.calroro.computerlauncher2.util.AppPrefs;
import com.google.android.gms.ads.AdView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingsTest {
	Context c = RuntimeEnvironment.getApplication();

	<T extends Activity> T start(Class<T> k, Intent i) {
		// Idles the main looper after setup so that posted work, such as AdView.loadAd, runs
		// before the caller looks at views.
		T a = Robolectric.buildActivity(k, i).setup().get();
		shadowOf(getMainLooper()).idle();
		return a;
	}

	/**
	 * Idles first so pending list updates are applied, then reads each row as text1:text2 followed
	 * by a comma.
	 */
	String rows(Activity s) {
		shadowOf(getMainLooper()).idle();
		ViewGroup rv = s.findViewById(rv_gestures);
		String t = "";
		for (int i = 0; i < rv.getChildCount(); i++) {
			TwoLineListItem v = (TwoLineListItem) rv.getChildAt(i);
			t += v.getText1().getText() + ":" + v.getText2().getText() + ",";
		}
		return t;
	}

	/**
	 * Opens the chooser from the second row (Swipe down) and clicks position app on the chooser's
	 * first page.
	 */
	void pick(GestureSettings s, int app) {
		((ViewGroup) s.findViewById(rv_gestures)).getChildAt(1).performClick();
		Intent f = shadowOf(s).getNextStartedActivityForResult().intent;
		((ListView) ((ViewGroup) start(ChooseActionActivity.class, f).findViewById(pager)).getChildAt(0)).performItemClick(null, app, 0);
		// The result has code 0 and no data, so the updated row cannot come from the result's
		// contents.
		shadowOf(s).receiveResult(f, 0, null);
	}

	@Test
	public void choose() {
		for (String l : new String[]{"Mail", "Camera"}) {
			ResolveInfo ri = new ResolveInfo();
			ri.nonLocalizedLabel = l;
			ri.activityInfo = new ActivityInfo();
			ri.activityInfo.packageName = ri.activityInfo.name = l;
			shadowOf(c.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
		}
		GestureSettings s = start(GestureSettings.class, null);
		assertEquals("Swipe up:None,Swipe down:None,Double tap:None,", rows(s));
		pick(s, 2);
		assertTrue(rows(s).contains("down:Mail"));
		// A new instance still shows Mail, so the choice outlives the activity that made it.
		s = start(GestureSettings.class, null);
		assertTrue(rows(s).contains("down:Mail"));
		pick(s, 0);
		assertTrue(rows(s).contains("down:Camera"));
	}

	@Test
	public void banner() {
		for (Class<? extends Activity> k : new Class[]{GestureSettings.class, ChooseActionActivity.class})
			for (int n = 0; n < 3; n++) {
				// There are three cases. With n = 0, ads are on and nothing is purchased. With n =
				// 1, ads are off. With n = 2, ads are on but the theme is purchased. Only n = 0
				// should give a visible AdView.
				AppPrefs.setIsAdEnabled(c, n != 1);
				AppPrefs.setIsAppliedThemePurchased(c, n == 2);
				ViewGroup ad = start(k, null).findViewById(adContainer);
				assertEquals(n == 0, ad.getChildAt(0) instanceof AdView);
				assertEquals(n == 0, ad.getVisibility() == View.VISIBLE);
			}
	}
}
