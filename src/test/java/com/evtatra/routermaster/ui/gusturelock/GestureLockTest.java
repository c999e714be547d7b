/*
 * Checks the gesture lock: setting a pattern from SettingActivity, unlocking on LockActivity,
 * cancelling the lock from settings, and locking again after a minute in the background. Every
 * test starts with the lock preferences cleared, and the tests that need a pattern store it under
 * LockUtils.LOCK_KEY themselves. The lock flag in LockUtils decides whether opening a screen shows
 * LockActivity, so each test sets it first. Patterns are drawn with drawPattern from
 * LockPatternViewTest as cell indices in order.
 */
package com.evtatra.routermaster.ui.gusturelock;

import static com.evtatra.routermaster.ui.gusturelock.LockPatternViewTest.drawPattern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.ui.setting.SettingActivity;
import com.evtatra.routermaster.util.LockUtils;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 手势设置、手势验证（含设置里取消手势）、后台一分钟重新上锁 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	/**
	 * The shared preferences that hold the stored pattern.
	 */
	private SharedPreferences lockSp;

	@Before
	public void setUp() {
		lockSp = AppSharePre.getInstance().getLockSp();
		// Each test starts with no stored pattern.
		lockSp.edit().clear().commit();
	}

	@Test
	public void setupFromSettingsStoresPatternDrawnTwice() {
		// With the flag off, opening settings does not bring up the lock screen first.
		LockUtils.getInstance().setLock(false);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.btnSettingLock).performClick();
		LockSetupActivity setup = AppHarness.waitFor(LockSetupActivity.class, 1000);
		LockPatternView view = (LockPatternView) setup.findViewById(R.id.lockPattern);

		drawPattern(view, 0, 1, 2);
		// Three points are fewer than the minimum of four, so the drawing is rejected with a
		// toast.
		assertEquals("至少连接4个点，请重试", ShadowToast.getTextOfLatestToast());
		drawPattern(view, 0, 1, 2, 5);
		drawPattern(view, 0, 3, 6, 7);
		// A second drawing that differs from the first is refused, and the screen asks again.
		assertTrue(AppHarness.texts(setup.getWindow().getDecorView()).contains("输入错误，请重新输入"));
		drawPattern(view, 0, 1, 2, 5);
		// The pattern is stored as its cell indices in order, so cells 0, 1, 2 and 5 are saved as
		// 0125.
		assertEquals("0125", lockSp.getString(LockUtils.LOCK_KEY, null));
		assertTrue(setup.isFinishing());

		// 已有手势时，设置前先验证旧手势
		settings.findViewById(R.id.btnSettingLock).performClick();
		assertNotNull(AppHarness.waitFor(LockSetupActivity.class, 1000));
		// LockActivity also opens, to check the stored pattern before a new one is set.
		assertNotNull(AppHarness.waitFor(LockActivity.class, 1000));
	}

	@Test
	public void lockedScreenAsksForPatternUntilRight() {
		lockSp.edit().putString(LockUtils.LOCK_KEY, "0125").commit();
		// With the flag on and a pattern stored, opening settings brings up LockActivity.
		LockUtils.getInstance().setLock(true);
		Robolectric.buildActivity(SettingActivity.class).setup();
		LockActivity lock = AppHarness.waitFor(LockActivity.class, 1000);
		LockPatternView view = (LockPatternView) lock.findViewById(R.id.lock_pattern);

		drawPattern(view, 0, 3, 6, 7);
		assertEquals("密码错误，请重试", ((TextView) lock.findViewById(R.id.lockText)).getText().toString());
		assertFalse(lock.isFinishing());
		lock.onBackPressed();
		// Back moves the task to the background instead of finishing, so the lock screen stays.
		assertTrue(shadowOf(lock).isTaskMovedToBack());
		assertFalse(lock.isFinishing());

		drawPattern(view, 0, 1, 2, 5);
		assertTrue(lock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
		// The right pattern finishes with RESULT_OK and clears the lock flag.
		assertFalse(LockUtils.getInstance().isLock());
	}

	@Test
	public void settingsCancelGestureLockAfterVerifying() {
		lockSp.edit().putString(LockUtils.LOCK_KEY, "0125").commit();
		LockUtils.getInstance().setLock(false);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View unlock = settings.findViewById(R.id.btnSettingUnLock);
		unlock.performClick();
		// The activity is not actually started; the test builds LockActivity from the captured
		// intent and hands its result back through receiveResult.
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		LockActivity lock = Robolectric.buildActivity(LockActivity.class, started.intent).setup().get();

		drawPattern((LockPatternView) lock.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		shadowOf(settings).receiveResult(started.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// After verification the stored pattern is removed and the unlock button is hidden.
		assertNull(lockSp.getString(LockUtils.LOCK_KEY, null));
		assertEquals("取消身份验证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, unlock.getVisibility());
	}

	@Test
	public void minuteInBackgroundLocksAgain() {
		lockSp.edit().putString(LockUtils.LOCK_KEY, "0125").commit();
		LockUtils.getInstance().setLock(false);
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				AppHarness.app().getPackageName(), Process.myPid(), null);
		// Reports the app's own process at background importance, so any foreground check through
		// ActivityManager sees the app as in the background.
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		ActivityManager am = (ActivityManager) AppHarness.app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(info));

		// 单独运行约 60 秒；前面测试的 Application 启动的计时线程也累加同一个计数，会更早上锁
		assertTrue(AppHarness.idleUntil(70000, () -> LockUtils.getInstance().isLock()));
		Robolectric.buildActivity(SettingActivity.class).setup();
		// Once the lock flag is back on, opening any screen brings up LockActivity.
		assertNotNull(AppHarness.waitFor(LockActivity.class, 1000));
	}
}
