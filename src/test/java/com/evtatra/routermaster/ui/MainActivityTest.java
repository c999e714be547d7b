/*
 * Runs MainActivity, the tool screen, against a router started on port 80 for the brand given to
 * open. It resets the router selections kept in RouterManager and RouterHttpHelper before each
 * test. Each button press is judged by the toast it raises, through press and login. Brands the
 * gateway detection does not find are selected as SSDP would select them, through foundBySsdp. The
 * last test swaps in a TpLinkelper subclass to check the old API's flow monitor failure message.
 */
package com.evtatra.routermaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.evtatra.routermaster.AppHarness;
import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core.model.helper.BaseRouterHelper;
import com.evtatra.routermaster.core.model.helper.TpLinkelper;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.router.RouterFactory;
import com.evtatra.routermaster.util.RouterHttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.RouterStandIn;

/** The tool screen: TP-LINK through all its buttons; FAST, NETCORE, TENDA log in and read the router info; the old API's flow monitor. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Set only by open; tearDown stops it, so every test must call open first.
	 */
	RouterStandIn router;
	MainActivity main;

	@Before
	public void setUp() {
		// Clears the router chosen by earlier tests in both the new and the old API, so detection
		// starts fresh.
		AppHarness.wifiUp();
		RouterManager.getInstacne().setCurRouter(null);
		RouterHttpHelper.sBaseRouterHelper = null;
	}

	@After
	public void tearDown() {
		router.stop();
	}

	void open(String brand) {
		router = RouterStandIn.start(brand, 80);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** FAST and TENDA are found only by the manufacturer in the SSDP description, as SSDPSearchService takes it. */
	static void foundBySsdp(String manufacturer) {
		// Sets the selection in both the old helper and RouterManager, since the buttons use both.
		RouterHttpHelper.sBaseRouterHelper = BaseRouterHelper.isKownRouter(manufacturer, "127.0.0.1");
		RouterManager.getInstacne().setCurrentRouter(RouterFactory.isKownRouter(manufacturer, "127.0.0.1"));
	}

	/** Presses the button and waits for the toast; returns its text. */
	String press(int id) {
		// Clears earlier toasts, so the wait ends only on a toast caused by this press.
		ShadowToast.reset();
		main.findViewById(id).performClick();
		AppHarness.idleUntil(10000, new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// Gives null if no toast came within 10 s, which makes the callers' assertEquals fail.
		return ShadowToast.getTextOfLatestToast();
	}

	String login(String name, String pwd) {
		((EditText) main.findViewById(R.id.login_name)).setText(name);
		((EditText) main.findViewById(R.id.login_pwd)).setText(pwd);
		return press(R.id.login_router);
	}

	@Test
	public void tpLinkToolButtons() {
		open("TP-LINK");
		// The detection button reports the found gateway through KownRouter's toString.
		assertEquals("KownRouter [name=TP-LINK, defaultAddress=127.0.0.1]", press(R.id.kown_device));
		assertEquals("网络通畅", press(R.id.check_network));
		assertEquals("登录失败", login("admin", "wrong"));
		assertEquals("登录成功", login("admin", "admin"));
		String info = press(R.id.router_info);
		assertTrue(info, info.contains("\"hardware_version\":\"STANDIN-V1\"") && info.contains("\"ip\":\"127.0.0.1\""));

		((EditText) main.findViewById(R.id.router_name)).setText("root");
		((EditText) main.findViewById(R.id.router_pwd)).setText("se&c=t #1"); // reaches the router whole
		assertEquals("修改密码成功", press(R.id.set_namepwd));
		assertEquals("root", router.adminName);
		assertEquals("se&c=t #1", router.adminPwd);
		// After the change the old credentials are refused and only the new ones log in.
		assertEquals("登录失败", login("admin", "admin"));
		assertEquals("登录成功", login("root", "se&c=t #1"));

		assertEquals("正在重启", press(R.id.restart_router));
		// The router counts one reboot request from the restart button.
		assertEquals(1, router.reboots);

		// These two buttons start activities instead of making a request, so the started intent is
		// checked instead of a toast.
		main.findViewById(R.id.list_conn_device).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(DeviceActivity.class.getName(), it.getComponent().getClassName());
		main.findViewById(R.id.list_flow_info).performClick();
		it = shadowOf(main).getNextStartedActivity();
		assertEquals(FlowActivity.class.getName(), it.getComponent().getClassName());
	}

	@Test
	public void fastLogsInAndGivesPlaceholderInfo() {
		open("FAST");
		// Gateway detection does not select this brand, so the selection SSDP would make is set by
		// hand.
		foundBySsdp("FAST");
		assertEquals("登录失败", login("admin", "wrong"));
		assertEquals("登录成功", login("admin", "admin"));
		String info = press(R.id.router_info);
		// This brand gives no hardware version, so the info carries the fixed unavailable text.
		assertTrue(info, info.contains("\"hardware_version\":\"无法获取\""));
	}

	@Test
	public void netcoreFoundAtTheGatewayLogsInAndReadsItsInfo() {
		open("NETCORE");
		assertEquals("KownRouter [name=NETCORE, defaultAddress=127.0.0.1]", press(R.id.kown_device));
		assertEquals("登录失败", login("admin", "wrong"));
		assertEquals("登录成功", login("admin", "admin"));
		String info = press(R.id.router_info);
		assertTrue(info, info.contains("\"hardware_version\":\"V1.0\"") && info.contains("\"mac\":\"02:00:00:00:00:01\""));
	}

	@Test
	public void tendaLogsInAndReadsItsInfo() {
		open("TENDA");
		foundBySsdp("Tenda");
		assertEquals("登录失败", login("admin", "wrong"));
		assertEquals("登录成功", login("admin", "admin"));
		String info = press(R.id.router_info);
		assertTrue(info, info.contains("\"hardware_version\":\"V1.0\"") && info.contains("\"ip\":\"127.0.0.1\""));

		// the second change sends the password the first one set as the old one
		((EditText) main.findViewById(R.id.router_name)).setText("admin");
		for (String pwd : new String[] {"second", "third"}) {
			((EditText) main.findViewById(R.id.router_pwd)).setText(pwd);
			assertEquals("修改密码成功", press(R.id.set_namepwd));
			// adminPwd follows each change: it is second after the first pass and third after the
			// second.
			assertEquals(pwd, router.adminPwd);
		}
	}

	@Test
	public void flowMonitorThatWillNotTurnOnAnswersFailure() {
		open("TP-LINK");
		// Detection runs first, so the login goes to the router just started.
		press(R.id.kown_device);
		assertEquals("登录成功", login("admin", "admin"));
		// The subclass only points the monitor switch at a page the router does not serve, so
		// every attempt fails.
		RouterHttpHelper.sBaseRouterHelper = new TpLinkelper() {
			@Override
			public String getOpenMonitorUrl() {
				return "http://127.0.0.1/userRpm/None.htm"; // each attempt to turn it on fails
			}
		};
		// The array lets the anonymous handler write back; -1 means that no message has come yet.
		final int[] what = {-1};
		RouterHttpHelper.openFlowMonitor(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		});
		AppHarness.idleUntil(10000, new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return what[0] != -1;
			}
		});
		// what[0] holds the last message received, and the test expects 8 when the monitor never
		// turns on.
		assertEquals(8, what[0]);
	}
}
