/*
 * Checks that with Wi-Fi down an opened LoginActivity shows a network dialog. It then brings Wi-Fi
 * up and sends the connectivity broadcast, which reaches the one registered NetReceiver, and that
 * receiver starts CoreService. The test runs that service itself and idles until RouterManager
 * holds a current router from the TP-LINK RouterStandIn that the RouterUp rule provides. Last, it
 * checks the toast, that the dialog has closed and that the login screen's isAutoLogin flag is
 * set.
 */
package com.evtatra.routermaster.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.core.receiver.NetReceiver;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.ui.login.LoginActivity;
import com.evtatra.routermaster.util.NetworkUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The system's connectivity broadcast makes an open login screen search the router again. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
	@Rule
	public final AppHarness.RouterUp up = new AppHarness.RouterUp("TP-LINK");

	@Test
	public void wifiComingUpMakesTheOpenLoginScreenSearchAgain() throws Exception {
		AppHarness.wifiDown();
		// netDialog is static (set(null, ...) passes no instance), so its value outlives a single
		// test.
		Field shown = NetworkUtil.class.getDeclaredField("netDialog");
		shown.setAccessible(true);
		shown.set(null, null); // the dialog an earlier test's screen kept
		// Clears any router left in the RouterManager singleton, so the later non-null check shows
		// that this search found one.
		RouterManager.getInstacne().setCurRouter(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final Dialog netDialog = ShadowDialog.getLatestDialog();
		assertTrue(netDialog.isShowing());

		AppHarness.wifiUp();
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		List<BroadcastReceiver> receivers = shadowOf(AppHarness.app()).getReceiversForIntent(change);
		// Exactly one receiver must match CONNECTIVITY_ACTION, so the broadcast below reaches
		// NetReceiver and nothing else.
		assertEquals(1, receivers.size());
		assertTrue(receivers.get(0) instanceof NetReceiver);
		AppHarness.app().sendBroadcast(change);
		AppHarness.idleFor(100);
		// Robolectric records the started service without running it; the test builds it and
		// delivers the intent with start id 1.
		Intent started = shadowOf(AppHarness.app()).getNextStartedService();
		assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);

		// Idles the looper while polling, for up to 10000 ms.
		assertTrue(AppHarness.idleUntil(10000, new Callable<Boolean>() {
			public Boolean call() {
				return RouterManager.getInstacne().getCurRouter() != null; // the gateway probe reached the stand-in
			}
		}));
		assertTrue(ShadowToast.showedToast("搜索路由器"));
		assertFalse(netDialog.isShowing());
		Field autoLogin = LoginActivity.class.getDeclaredField("isAutoLogin"); // set by this screen's message 100
		autoLogin.setAccessible(true);
		assertTrue(autoLogin.getBoolean(login));
	}
}
