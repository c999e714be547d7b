/*
 * Follows the app from StartActivity through login to DeviceListActivity against the router from
 * the RouterUp rule. It covers the start with and without a saved account and without network
 * (Ping replaced by ShadowUnreachablePing). It also covers login with a wrong and a right password
 * and the off-Wi-Fi warning with its double back press. The last test checks the order and content
 * of the device rows. toastIs builds the toast condition that the other screen tests reuse.
 */
package com.evtatra.routermaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.ui.login.LoginActivity;
import com.evtatra.routermaster.util.NetworkUtil;
import com.evtatra.routermaster.util.Ping;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, login and device list, against the TP-LINK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginDeviceListTest {
	@Rule
	public final AppHarness.RouterUp up = new AppHarness.RouterUp("TP-LINK");

	@Test
	public void startWithoutSavedAccountOpensLogin() {
		StartActivity start = AppHarness.launch();
		assertNotNull(AppHarness.waitFor(LoginActivity.class, 15000));
		// Before moving on to login, the start screen reports that the router search succeeded.
		assertTrue(AppHarness.texts(start.getWindow().getDecorView()).contains("搜索路由器成功"));
	}

	/**
	 * Makes Ping.isReachable always answer false, only in the test whose Config names this shadow,
	 * so the start screen treats the network as down.
	 */
	@Implements(Ping.class)
	public static class ShadowUnreachablePing {
		@Implementation
		public boolean isReachable() {
			return false;
		}
	}

	@Test
	@Config(shadows = ShadowUnreachablePing.class)
	public void startWithoutNetworkShowsItAndTheExitButtonLeaves() {
		final StartActivity start = AppHarness.launch();
		final View exit = start.findViewById(R.id.btnExit);
		assertTrue(AppHarness.idleUntil(5000, new Callable<Boolean>() {
			public Boolean call() {
				return exit.getVisibility() == View.VISIBLE;
			}
		}));
		assertTrue(AppHarness.texts(start.getWindow().getDecorView()).contains("当前网络不通畅..."));
		exit.performClick();
		// The exit button finishes the start screen.
		assertTrue(start.isFinishing());
	}

	@Test
	public void loginSavesTheAccountForTheWifiAndOpensTheDeviceList() {
		AppHarness.launch();
		LoginActivity login = AppHarness.waitFor(LoginActivity.class, 15000);
		AppHarness.login(login, "admin", "wrong");
		// A wrong password raises the failure toast and leaves the login screen in place, so the
		// same screen takes the second attempt.
		assertTrue(AppHarness.idleUntil(10000, toastIs("登录失败")));
		AppHarness.login(login, "admin", "admin");
		assertNotNull(AppHarness.waitFor(DeviceListActivity.class, 10000));
		// The account is stored in preferences keyed by the current Wi-Fi SSID, and the password
		// is kept under wifi_password.
		assertEquals("admin", AppSharePre.getInstance().getWifiNameSp(NetworkUtil.getWifiSSID(login))
				.getString("wifi_password", null));
	}

	@Test
	public void loginOffWifiWarnsAndBackTwiceLeaves() throws Exception {
		AppHarness.wifiDown();
		// netDialog is a private static field of NetworkUtil, so it is reached by reflection.
		java.lang.reflect.Field shown = NetworkUtil.class.getDeclaredField("netDialog");
		shown.setAccessible(true);
		shown.set(null, null); // the dialog an earlier test's screen kept
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(AppHarness.texts(warning.getWindow().getDecorView()).contains("设置网络"));
		warning.findViewById(R.id.btn_normal_dialog_ok).performClick(); // 设置网络 closes it
		login.onBackPressed();
		// The first back press does not finish the screen; only the second one does.
		assertFalse(login.isFinishing());
		login.onBackPressed();
		assertTrue(login.isFinishing());

		// a later screen off Wi-Fi warns with a dialog of its own, not the closed screen's
		org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup();
		assertNotSame(warning, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void deviceListShowsTheRoutersClientsLimitedFirst() {
		AppHarness.saveAccount("admin", "admin");
		AppHarness.launch();
		DeviceListActivity list = AppHarness.waitFor(DeviceListActivity.class, 15000);
		assertNotNull(list);
		// Waits until four rows are laid out, then returns the RecyclerView.
		RecyclerView rv = AppHarness.waitForRows(list, 4);
		assertTrue(AppHarness.texts(list.getWindow().getDecorView()).contains("网络-\"Home\""));
		String first = AppHarness.texts(rv.getChildAt(0));
		// The limited device comes first, with its header, type, name, IP, MAC and the button to
		// lift the limit.
		assertTrue(first, first.startsWith("已受限设备：\n设备类型：华为\n设备名：HuaweiPad\n[127.0.0.4][00-E0-FC-00-00-04]\n取消限制"));
		String second = AppHarness.texts(rv.getChildAt(1));
		assertTrue(second, second.startsWith("未受限设备：\n设备类型：[我的设备]小米\n设备名：MyPhone"));
		// The row at index 2 is in the same group as row 1, so it has no unlimited header.
		assertFalse(AppHarness.texts(rv.getChildAt(2)).contains("未受限设备"));
		ImageView icon = (ImageView) rv.getChildAt(1).findViewById(R.id.ivDeviceIcon);
		// The vendor of this phone's MAC picks the row's icon drawable.
		assertEquals(R.drawable.xiaomi, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Builds a condition for idleUntil that turns true once the latest toast equals text; the
	 * other screen tests reuse it.
	 */
	static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}
}
