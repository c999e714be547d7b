/*
 * Exercises DeviceListActivity against the router from the RouterUp rule. The tests limit a
 * device, lift a limit, check that opening the list turns on the router's filtering, and check the
 * periodic reload. Every test goes through openList, which saves the account, launches the app and
 * waits for all four clients. The tests then change the router's own lists, always under its
 * monitor, and compare them with the activity's list and rows. confirm, rows and reloadsAfter30s
 * are static, so other screen tests can call them.
 */
package com.evtatra.routermaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RouterStandIn;

/** Limit a device, lift a limit, and the list's firewall and reload rules, against the TP-LINK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	/**
	 * Supplies the router whose macFilter, clients and firewall fields the tests read and change
	 * directly.
	 */
	@Rule
	public final AppHarness.RouterUp up = new AppHarness.RouterUp("TP-LINK");

	@Test
	public void limitingThisPhoneAsksTwiceThenTheRouterFiltersItAndTheListShowsItLimited() {
		final DeviceListActivity list = openList();
		RecyclerView rv = rows(list);
		assertTrue(AppHarness.texts(rv.getChildAt(1)).contains("设备名：MyPhone"));
		rv.getChildAt(1).findViewById(R.id.btnLimit).performClick();
		// The chosen row is this phone's own device, so a first dialog asks whether to go on
		// before the usual limit confirmation.
		confirm("当前设备是自己的设备，是否继续操作？");
		confirm("是否限制MyPhone上网");
		assertTrue(AppHarness.idleUntil(10000, new Callable<Boolean>() {
			public Boolean call() {
				// Limited devices sort first, so once limited the phone's row moves up beside the
				// one already limited, and rows 0 and 1 both report isLimit.
				return list.list.get(0).isLimit() && list.list.get(1).isLimit();
			}
		}));
		// The phone's MAC is appended after the three entries already on the router.
		assertEquals(Arrays.asList("11-22-33-44-55-01", "00-E0-FC-00-00-04", "11-22-33-44-55-02", "64-09-80-00-00-02"), filterMacs());
		assertFalse(list.progressDialog.isShowing());
		rv = rows(list);
		assertTrue(AppHarness.texts(rv.getChildAt(0)).startsWith("已受限设备：\n设备类型：[我的设备]小米\n设备名：MyPhone"));
		assertTrue(AppHarness.texts(rv.getChildAt(0)).endsWith("取消限制\n"));
		// a header only where isLimit changes from the row above
		for (int i = 0; i < 4; i++) {
			// For example, after the limit rows 0 and 1 are limited and rows 2 and 3 are not, so
			// headers show only at rows 0 and 2.
			boolean header = i == 0 || list.list.get(i).isLimit() != list.list.get(i - 1).isLimit();
			assertEquals(header, rv.getChildAt(i).findViewById(R.id.llItemTitle).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void liftingALimitOnTheSecondFilterPageDeletesExactlyThatEntry() {
		// Every access to up.router in these tests holds its monitor.
		synchronized (up.router) {
			up.router.macFilter.add(up.router.macFilter.remove(1));	// HuaweiPad becomes entry 2, on page 2
		}
		final DeviceListActivity list = openList();
		RecyclerView rv = rows(list);
		// The row keeps the entry's position in the router's filter list, 2 after the move, and
		// the delete has to reach it on the second page.
		assertEquals("2", list.list.get(0).filterId);
		rv.getChildAt(0).findViewById(R.id.btnLimit).performClick();
		confirm("是否解除HuaweiPad的上网限制");
		assertTrue(AppHarness.idleUntil(10000, new Callable<Boolean>() {
			public Boolean call() {
				return !list.list.get(0).isLimit();
			}
		}));
		// Only the moved entry is gone; the entries before and after it remain.
		assertEquals(Arrays.asList("11-22-33-44-55-01", "11-22-33-44-55-02"), filterMacs());
		assertFalse(list.progressDialog.isShowing());
	}

	@Test
	public void liftingALimitWithoutFilterIdSaysTheListChanged() {
		DeviceListActivity list = openList();
		RecyclerView rv = rows(list);
		// With filterId cleared the row has no entry to delete, so the app reports that the list
		// changed and the router keeps all three entries.
		list.list.get(0).filterId = null;
		rv.getChildAt(0).findViewById(R.id.btnLimit).performClick();
		confirm("是否解除HuaweiPad的上网限制");
		assertTrue(AppHarness.idleUntil(3000, StartLoginDeviceListTest.toastIs("列表内容已经改变，请重新进行操作")));
		assertEquals(3, filterMacs().size());
		assertFalse(list.progressDialog.isShowing());
	}

	@Test
	public void openingTheListEnablesTheRoutersFirewall() {
		openList();
		synchronized (up.router) {
			// Opening the list alone leaves both the firewall and the MAC filter switched on, with
			// macRule at 0.
			assertTrue(up.router.firewall && up.router.macFilterOn);
			assertEquals(0, up.router.macRule);
		}
	}

	@Test
	public void theListReloadsEvery30sOnlyWhileShown() {
		final DeviceListActivity list = openList();
		removeClient();
		// One client has been removed, so the reload after 30 s shows 3 rows instead of 4.
		assertTrue(reloadsAfter30s(list, 3));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
		removeClient();
		// While paused the list does not reload, so it keeps 3 rows even though the router now has
		// 2 clients.
		assertFalse(reloadsAfter30s(list, 2));
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		// Resuming starts the reloads again, and the list catches up to 2 rows.
		assertTrue(reloadsAfter30s(list, 2));
	}

	/**
	 * Shared start for every test: saves the account, launches the app and returns the device list
	 * once all four clients are loaded.
	 */
	DeviceListActivity openList() {
		AppHarness.saveAccount("admin", "admin");
		AppHarness.launch();
		final DeviceListActivity list = AppHarness.waitFor(DeviceListActivity.class, 15000);
		assertNotNull(list);
		assertTrue(AppHarness.idleUntil(10000, new Callable<Boolean>() {
			public Boolean call() {
				return list.list.size() == 4;
			}
		}));
		return list;
	}

	/**
	 * Returns the list's RecyclerView after laying it out, so its children exist for getChildAt.
	 */
	static RecyclerView rows(DeviceListActivity list) {
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
		AppHarness.layout(rv);
		return rv;
	}

	/** Checks the latest confirmation's message and presses 确认. */
	static void confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();	// the dialog delivers the click through its handler
	}

	/**
	 * Copies the MACs while holding the router's monitor, so the list is not read while it is
	 * being changed.
	 */
	List<String> filterMacs() {
		List<String> macs = new ArrayList<String>();
		synchronized (up.router) {
			for (RouterStandIn.MacEntry e : up.router.macFilter) {
				macs.add(e.mac);
			}
		}
		return macs;
	}

	void removeClient() {
		synchronized (up.router) {
			// Drops the last client; the tests only count rows, so which client goes does not
			// matter.
			up.router.clients.remove(up.router.clients.size() - 1);
		}
	}

	/** Moves the clock 30 s on, then waits a little for the list to hold this many rows. */
	static boolean reloadsAfter30s(final DeviceListActivity list, final int rows) {
		// Advances the main looper's clock, so the 30 s reload timer fires without waiting in real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		return AppHarness.idleUntil(3000, new Callable<Boolean>() {
			public Boolean call() {
				return list.list.size() == rows;
			}
		});
	}
}
