/*
 * Runs the whole app under Robolectric against a RouterStandIn HTTP server on port 80, plus its
 * SSDP responder on 1900 with -Dssdp=true, and steps the main looper in 50 ms slices until the
 * device list has rows or the -Dseconds limit (default 60) runs out. In each slice the test turns
 * the activities and services the app asked for into real ones, since Robolectric only records
 * those requests. print then shows the current screen's text, any open dialog and new toasts, and
 * the login screen gets the account typed into it once.
 */
package com.evtatra.routermaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evtatra.routermaster.ui.DeviceListActivity;
import com.evtatra.routermaster.ui.StartActivity;
import com.evtatra.routermaster.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RouterStandIn;

/**
 * Starts the app the way a user does (README): the launcher screen with Wi-Fi up and the router
 * stand-in running, and prints what each screen shows until the device list is up.
 * -Daccount= -Dpassword= are typed into the login screen; -Drouter.brand= picks the stand-in's
 * brand; -Dssdp=true also runs the SSDP search (only inside a network namespace, see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * The last screen text printed; print compares against it so an unchanged screen is not
	 * printed again every 50 ms slice.
	 */
	String shown = "";
	/**
	 * How many toasts have been reported so far; ShadowToast's count only grows, so a larger count
	 * means at least one new toast.
	 */
	int toasts;

	@Test
	public void run() throws Exception {
		String account = System.getProperty("account");
		String password = System.getProperty("password");
		boolean ssdp = Boolean.getBoolean("ssdp");
		RouterStandIn router = RouterStandIn.start(System.getProperty("router.brand", "TP-LINK"), 80);
		if (ssdp) {
			router.startSsdp(1900);
		}
		AppHarness.wifiUp();
		Activity screen = AppHarness.launch();
		boolean typed = false;
		// Wall-clock deadline: with no -Dseconds it is 60 * 1000 = 60000 ms from now.
		long end = System.currentTimeMillis() + Long.getLong("seconds", 60) * 1000;
		while (System.currentTimeMillis() < end) {
			AppHarness.idleFor(50);
			Intent it;
			// Drains every queued start request, so when one screen starts another within the same
			// slice, the last one started becomes the current screen.
			while ((it = shadowOf(AppHarness.app()).getNextStartedActivity()) != null) {
				screen = Robolectric.buildActivity(AppHarness.activityClass(it), it).setup().get();
			}
			while ((it = shadowOf(AppHarness.app()).getNextStartedService()) != null) {
				// The SSDP search service starts only with -Dssdp=true, because per the class
				// comment it needs a network namespace; every other service always starts.
				if (ssdp || !it.getComponent().getClassName().endsWith("SSDPSearchService")) {
					startService(it);
				}
			}
			print(screen);
			// typed stops the login from being repeated on every slice while the login screen
			// stays up.
			if (screen instanceof LoginActivity && account != null && password != null && !typed) {
				System.out.println(">> 输入账号密码，点击登录");
				AppHarness.login(screen, account, password);
				typed = true;
			}
			// The loop ends only once the recycler view has items; the extra 500 ms idle lets
			// pending work finish before the last print.
			if (screen instanceof DeviceListActivity
					&& ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0) {
				AppHarness.idleFor(500);
				print(screen);
				break;
			}
		}
		router.stop();
	}

	@SuppressWarnings("unchecked")
	static void startService(Intent it) throws Exception {
		// The class comes from the intent's component name, so any service the app starts can be
		// built without a case for each class; the cast is unchecked.
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(it.getComponent().getClassName());
		// Creates the service, then delivers the intent with flags 0 and start id 1.
		Robolectric.buildService(cls, it).create().startCommand(0, 1);
	}

	void print(Activity screen) {
		if (screen instanceof DeviceListActivity) {
			// Lays out the recycler view first, so its rows exist as children and their text can
			// be read.
			AppHarness.layout(screen.findViewById(R.id.recyclerView));
		}
		StringBuilder sb = new StringBuilder();
		sb.append("== ").append(screen.getClass().getSimpleName()).append('\n');
		sb.append(AppHarness.texts(screen.getWindow().getDecorView()));
		// Only the most recent dialog is checked, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("-- dialog\n").append(AppHarness.texts(dialog.getWindow().getDecorView()));
		}
		if (!sb.toString().equals(shown)) {
			shown = sb.toString();
			System.out.print(shown);
		}
		int n = ShadowToast.shownToastCount();
		if (n > toasts) {
			toasts = n;
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
	}
}
