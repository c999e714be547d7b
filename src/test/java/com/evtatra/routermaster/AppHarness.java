package com.evtatra.routermaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.ui.StartActivity;
import com.evtatra.routermaster.util.NetworkUtil;
import com.evtatra.routermaster.util.RouterHttpHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.RouterStandIn;

/**
 * What the phone and the host give the app under Robolectric: Wi-Fi up (DHCP gateway 127.0.0.1,
 * this phone 127.0.0.2), the main looper run while the app works, and the screens it starts.
 */
public class AppHarness {
	/**
	 * The SSID the app reads, which also names the preferences file that saveAccount writes.
	 */
	public static final String SSID = "Home";

	/** Per test: Wi-Fi up and the router stand-in of this brand on 127.0.0.1:80. */
	public static class RouterUp extends ExternalResource {
		final String brand;
		public RouterStandIn router;

		public RouterUp(String brand) {
			this.brand = brand;
		}

		@Override
		protected void before() {
			// Wi-Fi is set before the server starts, so the first screen of the test finds a
			// network.
			wifiUp();
			router = RouterStandIn.start(brand, 80);
		}

		@Override
		protected void after() {
			// Stops the server after each test, so the next rule can start one on the same port.
			router.stop();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void wifiUp() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// Both the active network and the per-type lookup are set, so either query sees Wi-Fi
		// connected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(SSID);
		shadowOf(wm).setConnectionInfo(info);
		DhcpInfo d = new DhcpInfo();
		d.gateway = 0x0100007f;
		d.ipAddress = 0x0200007f;
		shadowOf(wm).setDhcpInfo(d);
	}

	/** Saves the account and password for this Wi-Fi, as a login before would have. */
	public static void saveAccount(String account, String pwd) {
		// Written to the file named after the current SSID, so it must run after wifiUp to land
		// where the app reads it.
		AppSharePre.getInstance().getWifiNameSp(NetworkUtil.getWifiSSID(app())).edit()
				.putString("wifi_account", account).putString("wifi_password", pwd).commit();
	}

	/** Starts the launcher screen with no router known yet, as a fresh start of the app. */
	public static StartActivity launch() {
		// Both static router states are cleared, so a router found in a previous test does not
		// carry over.
		RouterManager.getInstacne().setCurRouter(null);
		RouterHttpHelper.sBaseRouterHelper = null;
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	public static void wifiDown() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is cleared; the Wi-Fi type entry and WifiManager info stay as
		// they were set.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper, its clock keeping pace with real time, until the condition holds; false after the timeout. */
	public static boolean idleUntil(long timeoutMs, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			while (true) {
				// idle runs only tasks already due. idleFor then moves the looper clock on by the
				// 20ms just slept, so delayed posts fire at about real time while background
				// threads finish.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return true;
				}
				// The condition is checked before the deadline, so one that holds on the last pass
				// still returns true.
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			}
		} catch (Exception e) {
			// Exceptions from the condition or the sleep are rethrown unchecked, so a failing
			// check stops the test.
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper for a while. */
	public static void idleFor(long ms) {
		// A condition that is never true makes idleUntil run out its whole time.
		idleUntil(ms, new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		});
	}

	/** Opens the screen the app started last, as the host would. */
	public static Activity startNext() {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// opened only once.
		Intent it = shadowOf(app()).getNextStartedActivity();
		if (it == null) {
			return null;
		}
		return (Activity) Robolectric.buildActivity(activityClass(it), it).setup().get();
	}

	/** Waits for the app to start a screen of this class and opens it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T waitFor(final Class<T> cls, long timeoutMs) {
		final Intent[] found = new Intent[1];
		idleUntil(timeoutMs, new Callable<Boolean>() {
			public Boolean call() {
				Intent it;
				// Drains every started intent and drops those of other classes, so startNext can
				// no longer open them.
				while ((it = shadowOf(app()).getNextStartedActivity()) != null) {
					if (it.getComponent() != null && it.getComponent().getClassName().equals(cls.getName())) {
						found[0] = it;
						return true;
					}
				}
				return false;
			}
		});
		// null when no screen of the class was started before the timeout.
		if (found[0] == null) {
			return null;
		}
		return (T) Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent it) {
		try {
			// Works only for explicit intents; an intent without a component throws
			// NullPointerException here.
			return (Class<? extends Activity>) Class.forName(it.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Types the account and password into the login screen and presses login. */
	public static void login(Activity login, String account, String pwd) {
		((EditText) login.findViewById(R.id.edtLoginAccount)).setText(account);
		((EditText) login.findViewById(R.id.edtLoginPwd)).setText(pwd);
		// performClick runs the handler at once; any work the handler posts still needs idleUntil
		// to run.
		login.findViewById(R.id.btnLogin).performClick();
	}

	/** Waits until the device list shows this many rows, and lays them out. */
	public static RecyclerView waitForRows(Activity list, final int rows) {
		final RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
		if (!idleUntil(10000, new Callable<Boolean>() {
			public Boolean call() {
				// Counts adapter items, not bound views; the rows are bound only by the layout
				// that follows.
				return rv.getAdapter().getItemCount() == rows;
			}
		})) {
			throw new AssertionError("the list shows " + rv.getAdapter().getItemCount() + " rows, not " + rows);
		}
		layout(rv);
		return rv;
	}

	/** Lays out a list so that its rows are bound. */
	public static void layout(View view) {
		// A fixed 1080 by 4000 size, so the list has room to bind its rows under the test.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 4000);
	}

	/** The text of every shown TextView (buttons too), one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	static void collect(View view, StringBuilder sb) {
		// Hidden or gone views are skipped with all their children, and empty texts add no line.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
