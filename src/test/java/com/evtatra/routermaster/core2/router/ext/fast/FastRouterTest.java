/*
 * Drives a FAST RouterStandIn through the app: launch, SSDP answer, login, device list, then
 * limiting and lifting a device with its row button, checking the router's FIREWALL object, rule
 * table and host table after each step. repliesParse feeds FastRouter's processes raw reply text,
 * and the merge test checks how conbineList joins devices with rules and hosts by name. Every read
 * of up.router's tables holds its monitor.
 */
package com.evtatra.routermaster.core2.router.ext.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core.model.KownRouter;
import com.evtatra.routermaster.core.ssdp.SSDPSearchServiceTest;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.process.result.DeviceListResult;
import com.evtatra.routermaster.core2.process.result.FirewallFilterResult;
import com.evtatra.routermaster.core2.router.IRouter;
import com.evtatra.routermaster.ui.DeviceListActivity;
import com.evtatra.routermaster.ui.StartActivity;
import com.evtatra.routermaster.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.RouterStandIn;

/** A FAST router, found by SSDP, driven through FastRouter; and the rules of its replies. */
@RunWith(RobolectricTestRunner.class)
public class FastRouterTest {
	@Rule
	public final AppHarness.RouterUp up = new AppHarness.RouterUp("FAST");

	/** The list row of the device with this name, laid out afresh; null if it isn't shown. */
	static View row(RecyclerView rv, String name) {
		// Lays the list out on every call so the rows match the latest adapter data; the newline
		// after the name keeps a name from matching a longer one it begins.
		AppHarness.layout(rv);
		for (int i = 0; i < rv.getChildCount(); i++) {
			if (AppHarness.texts(rv.getChildAt(i)).contains("设备名：" + name + "\n")) {
				return rv.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Condition for idleUntil: true once the named row is shown and its text contains the button
	 * label, such as "取消限制" after limiting.
	 */
	static Callable<Boolean> rowShows(final RecyclerView rv, final String name, final String button) {
		return new Callable<Boolean>() {
			public Boolean call() {
				View row = row(rv, name);
				return row != null && AppHarness.texts(row).contains(button);
			}
		};
	}

	static void pressAndConfirm(RecyclerView rv, String name) {
		// The click must open the confirm dialog, because the next line presses the positive
		// button of the latest AlertDialog.
		row(rv, name).findViewById(R.id.btnLimit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Scans while holding up.router's monitor, so the scan doesn't interleave with other code that
	 * synchronizes on it; returns the first entry matching name under key, or null.
	 */
	RouterStandIn.Entry named(List<RouterStandIn.Entry> table, String key, String name) {
		synchronized (up.router) {
			for (RouterStandIn.Entry e : table) {
				if (name.equals(e.f.get(key))) {
					return e;
				}
			}
			return null;
		}
	}

	@Test
	public void foundBySsdpItLogsInListsLimitsAndLifts() {
		final StartActivity start = AppHarness.launch();
		assertTrue(AppHarness.idleUntil(15000, new Callable<Boolean>() {
			public Boolean call() {
				return AppHarness.texts(start.getWindow().getDecorView()).contains("搜索路由器成功");
			}
		}));
		// the gateway's reply names FAST, but the router it picks is not FastRouter; the login screen probes again
		final IRouter probed = RouterManager.getInstacne().getCurrentRouter();
		LoginActivity login = AppHarness.waitFor(LoginActivity.class, 15000);
		assertTrue(AppHarness.idleUntil(10000, new Callable<Boolean>() {
			public Boolean call() {
				return RouterManager.getInstacne().getCurrentRouter() != probed;
			}
		}));
		// Answers the search the app started with a reply pointing at port 80, so isRouter sets
		// FAST before the login.
		SSDPSearchServiceTest.answerSearch(SSDPSearchServiceTest.searchStarted(10000), RouterStandIn.ssdpReply(80));
		AppHarness.login(login, "admin", "admin");

		DeviceListActivity list = AppHarness.waitFor(DeviceListActivity.class, 15000);
		assertNotNull(list);
		// Waits until four rows are shown.
		RecyclerView rv = AppHarness.waitForRows(list, 4);
		String first = AppHarness.texts(rv.getChildAt(0));
		// Limited devices sort first, so the already-limited HuaweiPad is row 0 and offers "取消限制".
		assertTrue(first, first.startsWith("已受限设备：\n设备类型：华为\n设备名：HuaweiPad\n[127.0.0.4][00:E0:FC:00:00:04]\n取消限制"));
		assertEquals("1", up.router.fastObjects.get("FIREWALL").get("enable"));

		pressAndConfirm(rv, "MacBook");
		assertTrue(AppHarness.idleUntil(10000, rowShows(rv, "MacBook", "取消限制")));
		// Limiting adds a rule named after the host and a host entry holding the MAC in colon
		// form.
		assertEquals("MacBook", named(up.router.fastRules, "ruleName", "MacBook").f.get("internalHostRef"));
		assertEquals("00:1C:B3:00:00:03", named(up.router.fastHosts, "entryName", "MacBook").f.get("mac"));

		pressAndConfirm(rv, "MacBook");
		assertTrue(AppHarness.idleUntil(10000, rowShows(rv, "MacBook", "添加限制")));
		// Lifting removes both MacBook's rule and its host entry, while HuaweiPad's rule stays.
		assertNull(named(up.router.fastRules, "ruleName", "MacBook"));
		assertNull(named(up.router.fastHosts, "entryName", "MacBook"));
		assertNotNull(named(up.router.fastRules, "ruleName", "HuaweiPad"));
	}

	@Test
	public void repliesParse() {
		FastRouter fast = new FastRouter();
		// A page containing the login box counts as a failed login; any other page counts as
		// success.
		assertFalse(fast.getLoginProcess("admin", "admin").parserResp("<div id=\"loginBox\"><input type=\"password\"></div>").success);
		assertTrue(fast.getLoginProcess("admin", "admin").parserResp("<html><body>Router</body></html>").success);

		String hosts = "[1,0,0,0,0,0]0\nleaseTimeRemaining=3600\nMACAddress=00:E0:FC:00:00:04\nhostName=HuaweiPad\nIPAddress=127.0.0.4\n"
				+ "[2,0,0,0,0,0]0\nleaseTimeRemaining=1800\nMACAddress=AA:BB:CC:00:00:05\nhostName=Unknown5\nIPAddress=127.0.0.5\n[error]0\n";
		// Each host block becomes one DeviceInfo, and leaseTimeRemaining becomes connectTime as
		// text.
		DeviceListResult devices = fast.returngetConnectionDevicesProcess("admin", "admin").parserResp(hosts);
		assertEquals(2, devices.list.size());
		DeviceListResult.DeviceInfo pad = devices.list.get(0);
		assertEquals("HuaweiPad", pad.deviceName);
		assertEquals("00:E0:FC:00:00:04", pad.mac);
		assertEquals("127.0.0.4", pad.ip);
		assertEquals("3600", pad.connectTime);
		assertEquals("huawei", pad.company);
		assertEquals("未知", devices.list.get(1).company);

		// only enabled blocking rules whose name is their host's are limits
		String rules = "[5,0,0,0,0,0]0\nenable=1\naction=1\nruleName=HuaweiPad\ninternalHostRef=HuaweiPad\n"
				+ "[6,0,0,0,0,0]0\nenable=0\naction=1\nruleName=OldTv\ninternalHostRef=OldTv\n"
				+ "[7,0,0,0,0,0]0\nenable=1\naction=0\nruleName=Tablet\ninternalHostRef=Tablet\n"
				+ "[8,0,0,0,0,0]0\nenable=1\naction=1\nruleName=Games\ninternalHostRef=Console\n"
				+ "[0,0,0,0,0,0]1\nenable=1\ndefaultAction=0\n[error]0\n";
		// Block [5] passes; [6] has enable=0, [7] has action=0, [8] names Games against host
		// Console, and the defaultAction block is no rule. filterId "5" is the block's first
		// number, and mac stays empty.
		FirewallFilterResult limits = fast.returnFireWallFilterListProcess("admin", "admin").parserResp(rules);
		assertEquals(1, limits.list.size());
		assertEquals("5", limits.list.get(0).filterId);
		assertEquals("HuaweiPad", limits.list.get(0).desc);
		assertEquals("", limits.list.get(0).mac);

		// the router's host entries, without its four parental-control slots
		KownRouter cur = new KownRouter("FAST", "127.0.0.1");
		cur.setDefaultPwd("admin");
		RouterManager.getInstacne().setCurRouter(cur);
		// Reads cur's host entries from the running router; the checks below show that the
		// filterId of the one entry is its id in fastHosts.
		FirewallFilterResult entries = fast.getConnectionDevicesStepThree(cur);
		assertEquals(1, entries.list.size());
		assertEquals("HuaweiPad", entries.list.get(0).desc);
		assertEquals(named(up.router.fastHosts, "entryName", "HuaweiPad").id, entries.list.get(0).filterId);
	}

	/**
	 * Builds an entry holding only an id and a name in desc, which is how the rule and host lists
	 * are matched to devices.
	 */
	static FirewallFilterResult.FilterDeviceInfo entry(String id, String name) {
		FirewallFilterResult.FilterDeviceInfo info = new FirewallFilterResult.FilterDeviceInfo();
		info.filterId = id;
		info.desc = name;
		return info;
	}

	static DeviceListResult.DeviceInfo device(String name) {
		DeviceListResult.DeviceInfo info = new DeviceListResult.DeviceInfo();
		info.deviceName = name;
		return info;
	}

	@Test
	public void mergeMatchesRulesAndHostsByNameCutTo15() {
		// "LivingRoomTelevision" has 20 characters; cut to 15 it is "LivingRoomTelev", which
		// matches rule 8 and host 9, and "huaweipad" matches "HuaweiPad" ignoring case.
		DeviceListResult result = new DeviceListResult();
		result.list.add(device("huaweipad"));
		result.list.add(device("LivingRoomTelevision"));
		result.list.add(device("MacBook"));
		FirewallFilterResult rules = new FirewallFilterResult();
		rules.list = new ArrayList<FirewallFilterResult.FilterDeviceInfo>();
		rules.list.add(entry("5", "HuaweiPad"));
		rules.list.add(entry("8", "LivingRoomTelev"));
		FirewallFilterResult hosts = new FirewallFilterResult();
		hosts.list = new ArrayList<FirewallFilterResult.FilterDeviceInfo>();
		hosts.list.add(entry("3", "HuaweiPad"));
		hosts.list.add(entry("9", "LivingRoomTelev"));

		new FastRouter().conbineList(result, rules, hosts);
		assertTrue(result.isResultOk());
		DeviceListResult.DeviceInfo pad = result.list.get(0);
		assertTrue(pad.isLimit);
		assertEquals("5", pad.filterId);
		assertEquals("3", pad.hostId);
		DeviceListResult.DeviceInfo tv = result.list.get(1);
		assertTrue(tv.isLimit);
		assertEquals("8", tv.filterId);
		assertEquals("9", tv.hostId);
		DeviceListResult.DeviceInfo mac = result.list.get(2);
		// MacBook has neither a rule nor a host entry, so isLimit stays false and both ids stay
		// null.
		assertFalse(mac.isLimit);
		assertNull(mac.filterId);
		assertNull(mac.hostId);
	}
}
