/*
 * Tests the lucky wheel and the coin-redeem screen, reading the wheel's private items, angle and
 * listener through reflection. The first test sets yesterday as the last spin date and spins, with
 * a second click made during the turn. It lets the turn finish and works out from the angle which
 * label rests under the pointer, then reports a No Ads win through the listener. The second test
 * starts with no coins, receives 100 through the listener and redeems them on RemoveAdsActivity.
 */
package com.calroro.computerlauncher2.activity.reward;

import android.app.*;
import android.content.*;
import android.widget.TextView;

import com.calroro.computerlauncher2.util.*;
import com.computer.launcher.win11launcherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.*;
import java.util.*;

import f1.WheelItem;
import rubikstudio.library.LuckyWheelView;

import static android.app.Activity.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final List<String> labels = Arrays.asList(ctx.getResources().getStringArray(R.array.wheel_text));
	/**
	 * Shadow of the alarm service, used to check that winning or buying ad removal schedules an
	 * alarm.
	 */
	private final ShadowAlarmManager alarms = shadowOf(ctx.getSystemService(AlarmManager.class));
	private LuckyWheelActivity a;

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private String text(Activity x, int id) {
		return ((TextView) x.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a private field of the wheel view by name, so the names used must match those declared
	 * in LuckyWheelView.
	 */
	private Object wheel(String name) throws Exception {
		Field f = LuckyWheelView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(a.findViewById(R.id.luckyWheel));
	}

	/**
	 * Calls the listener the activity set on the wheel with a label's index, as if the wheel had
	 * stopped there.
	 */
	private void report(String label) throws Exception {
		((LuckyWheelView.LuckyRoundItemSelectedListener) wheel("listener")).LuckyRoundItemSelected(labels.indexOf(label));
	}

	@Test
	public void dailySpinAndAdSpin() throws Exception {
		AppPrefs.setWheelSpinDate(ctx, LocalDate.now().minusDays(1).toString());
		a = Robolectric.buildActivity(LuckyWheelActivity.class).setup().get();
		List<?> items = (List<?>) wheel("items");
		assertEquals(labels.size(), items.size());
		assertEquals(labels.get(3), ((WheelItem) items.get(3)).topText);
		click(a, R.id.ll_spin);
		// This click lands while the turn is still running, so LuckyWheelView ignores it and only
		// one result is reported.
		click(a, R.id.ll_spin);
		// Five seconds covers the 3000 ms animation.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(ShadowToast.getLatestToast());
		// Sector i rests under the pointer when angle is -i·360/n modulo 360, so i = round((360 −
		// angle mod 360)·n/360) mod n. With 8 labels and angle 1035: 1035 mod 360 = 315, then
		// 45·8/360 = 1, giving label 1. The final mod n maps a remainder of 0 to sector 0.
		String shown = labels.get(Math.round((360 - (float) wheel("angle") % 360) * labels.size() / 360) % labels.size());
		int c = AppPrefs.getCoins(a);
		// The win is either a coin amount that now equals the balance, or an ad prize that turned
		// ads off and scheduled an alarm.
		assertTrue(shown.equals(c + "") || shown.contains("Ad") && !AppPrefs.getIsAdEnabled(a) && alarms.peekNextScheduledAlarm() != null);
		click(a, R.id.ll_spin);
		shadowOf(getMainLooper()).idle();
		assertEquals("Spin", text(a, R.id.tv_spin));
		report("No Ads");
		assertFalse(AppPrefs.getIsAdEnabled(a));
		assertNotNull(alarms.peekNextScheduledAlarm());
		a.onBackPressed();
		// The back result is OK only when some coins were won.
		assertEquals(c > 0 ? RESULT_OK : RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void redeemCoins() throws Exception {
		a = Robolectric.buildActivity(LuckyWheelActivity.class).setup().get();
		Activity r = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
		// With no coins, the redeem tap only shows a toast.
		click(r, R.id.tv_redeem);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not enough coins"));
		report("100");
		assertEquals("100", text(a, R.id.tv_coins));
		r = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
		click(r, R.id.tv_redeem);
		assertEquals("0", text(r, R.id.tv_coins));
		assertFalse(AppPrefs.getIsAdEnabled(r));
		// After redeeming, the next alarm is set more than six days (6 × 86 400 000 ms) from now.
		assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis() + 6 * 86400000L);
		assertEquals(RESULT_OK, shadowOf(r).getResultCode());
		a.onBackPressed();
		assertEquals(RESULT_OK, shadowOf(a).getResultCode());
	}
}
