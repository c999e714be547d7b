/*
 * Runs the app end to end under the RouterUp rule set to TP-LINK. It saves an admin account,
 * launches, opens settings from the device list, then checks three things: the update check's
 * progress dialog and toast, that a typed feedback message appears after sending, and that logging
 * out returns to login and blanks the account stored for the current Wi-Fi.
 */
package com.evtatra.routermaster.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.ui.DeviceListActivity;
import com.evtatra.routermaster.ui.login.LoginActivity;
import com.evtatra.routermaster.util.NetworkUtil;
import com.umeng.fb.FeedbackStandInActivity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: update check, feedback and log out, reached from the device list. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public final AppHarness.RouterUp up = new AppHarness.RouterUp("TP-LINK");

	@Test
	public void settingsChecksForUpdatesSendsFeedbackAndLogsOut() {
		AppHarness.saveAccount("admin", "admin");
		AppHarness.launch();
		// The longest wait in the test, for the first screen after launch and login.
		DeviceListActivity list = AppHarness.waitFor(DeviceListActivity.class, 15000);
		assertNotNull(list);
		list.findViewById(R.id.btnTitleEdit).performClick();
		final SettingActivity setting = AppHarness.waitFor(SettingActivity.class, 1000);
		assertNotNull(setting);

		setting.findViewById(R.id.btnUpdate).performClick();
		// The dialog is checked right after the click, so it must open before the update answer is
		// handled.
		assertTrue(setting.progressDialog.getDialog().isShowing());
		assertTrue(AppHarness.idleUntil(3000, new Callable<Boolean>() {
			public Boolean call() {
				return "没有更新".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// Once the no-update toast has appeared, the progress dialog must already be closed.
		assertFalse(setting.progressDialog.getDialog().isShowing());

		setting.findViewById(R.id.btnFeedback).performClick();
		Activity feedback = AppHarness.waitFor(FeedbackStandInActivity.class, 1000);
		assertNotNull(feedback);
		ViewGroup form = (ViewGroup) feedback.findViewById(android.R.id.content);
		// The feedback form has no view ids. The content root's first child is the layout, whose
		// children are the text field and then the send button.
		ViewGroup layout = (ViewGroup) form.getChildAt(0);
		((EditText) layout.getChildAt(0)).setText("路由器很好用");
		((Button) layout.getChildAt(1)).performClick();
		// Sending clears the field, so the message found among the layout's texts must come from
		// the list of sent messages shown below the button.
		assertTrue(AppHarness.texts(layout).contains("路由器很好用"));

		setting.findViewById(R.id.btnSettingQuit).performClick();
		assertNotNull(AppHarness.waitFor(LoginActivity.class, 1000));
		// The account is read from the preferences for the SSID the settings screen sees. Both
		// keys must hold empty strings rather than be absent, because an absent key returns the
		// null default and fails the check.
		SharedPreferences sp = AppSharePre.getInstance().getWifiNameSp(NetworkUtil.getWifiSSID(setting));
		assertEquals("", sp.getString("wifi_account", null));
		assertEquals("", sp.getString("wifi_password", null));
	}
}
