/*
 * Drives Device2Activity against the router from the RouterUp rule, after the app has launched,
 * logged in with the saved account and reached the device list. It checks that the screen lists
 * the router's four clients. Tapping a row renames that device in AppConfig. Long-pressing a row
 * and confirming adds its MAC to both the router's MAC filter and the app's local blacklist, and a
 * newly built screen then shows that blacklist.
 */
package com.evtatra.routermaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core.model.AppConfig;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Device2Activity against the TP-LINK stand-in, once the app has started and logged in. */
@RunWith(RobolectricTestRunner.class)
public class Device2ActivityTest {
	/**
	 * Supplies the router named by the brand string; the test reads its macFilter list directly.
	 */
	@Rule
	public final AppHarness.RouterUp up = new AppHarness.RouterUp("TP-LINK");

	@Test
	public void devicesRenameAndBlacklist() throws Exception {
		AppHarness.saveAccount("admin", "admin");
		AppHarness.launch();
		// Waiting for the device list makes sure login has finished before Device2Activity is
		// built.
		assertNotNull(AppHarness.waitFor(DeviceListActivity.class, 15000));
		Device2Activity screen = Robolectric.buildActivity(Device2Activity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.list);
		assertTrue(AppHarness.idleUntil(10000, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4;
			}
		}));
		// Lays the rows out so that getChildAt and texts see real child views.
		AppHarness.layout(list);
		String rows = AppHarness.texts(list);
		assertTrue(rows, rows.contains("MyPhone") && rows.contains("正常访问"));
		assertEquals("黑名单", ((TextView) screen.findViewById(R.id.blackList)).getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("Laptop");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the dialog's click, delivered through its handler, reaches the
		// rename code before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Laptop", AppConfig.getInstance().getRenameDevice().getString("00-1C-B3-00-00-03"));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(3), 3, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHarness.idleUntil(10000, StartLoginDeviceListTest.toastIs("加入黑名单成功")));
		// The new filter entry is appended, so it is the last one in the router's list.
		assertEquals("AA-BB-CC-00-00-05", up.router.macFilter.get(up.router.macFilter.size() - 1).mac);
		assertTrue(AppConfig.getInstance().getBlackList().has("AA-BB-CC-00-00-05"));
		// A newly built screen reads the blacklist again, so the added MAC appears after the title
		// line.
		Device2Activity again = Robolectric.buildActivity(Device2Activity.class).setup().get();
		assertEquals("黑名单\r\nAA-BB-CC-00-00-05", ((TextView) again.findViewById(R.id.blackList)).getText().toString());
	}
}
