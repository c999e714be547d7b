/*
 * Static navigation helpers: activity transitions through overridePendingTransition, starting a
 * service from the application context with an optional action and extras, and opening the login,
 * device list and setting screens. Opening the device list finishes the caller after the slide
 * animation, so it leaves the back stack, while the setting screen keeps the caller.
 */
package com.evtatra.routermaster.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core.app.AppContext;
import com.evtatra.routermaster.ui.login.LoginActivity;
import com.evtatra.routermaster.ui.setting.SettingActivity;

import org.liushui.mycommons.android.log.McLog;

public class UIHelper {

	public static void doZoomAnim(Activity act) {
		// Takes effect only when called right after startActivity or finish, for the transition
		// those calls start.
		act.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

	public static void doGotoAnim(Activity act) {
		act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void doBackAnim(Activity act) {
		act.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public static void doNoneAnim(Activity act) {
		// Passing 0 for both resources turns the transition animation off.
		act.overridePendingTransition(0, 0);
	}

	/** 启动service */
	public static void launchService(Class<? extends Service> serviceClass,
			String action, Bundle data) {
		// Uses the application context, so a service can be started without an Activity at hand.
		Intent it = new Intent(AppContext.getInstance(), serviceClass);
		if (!TextUtils.isEmpty(action)) {
			it.setAction(action);
		}
		if (data != null) {
			it.putExtras(data);
		}
		AppContext.getInstance().startService(it);
	}

	/** 跳转到登陆界面 */
	public static void gotoLogin(Context context) {
		Intent it = new Intent(context, LoginActivity.class);
		if (context != null) {
			if (!(context instanceof Activity)) {
				// A non-Activity context has no task to join, and Android requires
				// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(it);
		}
	}

	/** 跳转到 设备列表界面 */
	public static void gotoDeviceList(Activity activity) {
		Intent it = new Intent(activity, DeviceListActivity.class);
		if (activity != null) {
			McLog.e("跳转到设备列表界面");
			activity.startActivity(it);

			doGotoAnim(activity);
			// Finishing removes the caller, so pressing back on the device list does not return to
			// it.
			activity.finish();
		}
	}

	/** 跳转到 设置 界面 */
	public static void gotoSetting(Activity activity) {
		Intent it = new Intent(activity, SettingActivity.class);
		if (activity != null) {
			McLog.e("跳转到设置界面");
			activity.startActivity(it);
			doGotoAnim(activity);
		}
	}

}
