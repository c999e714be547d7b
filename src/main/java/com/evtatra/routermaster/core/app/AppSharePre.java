/*
 * Singleton that hands out private SharedPreferences files from the application context: one file
 * named after each Wi-Fi name, and one named LockUtils.LOCK for the gesture lock.
 */
package com.evtatra.routermaster.core.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtatra.routermaster.util.LockUtils;

/**
 * 应用的SharedPreferences：每个Wi-Fi各自一份（保存账号密码），手势锁一份
 */
public class AppSharePre {

	private static AppSharePre instance = new AppSharePre();

	public static AppSharePre getInstance() {
		return instance;
	}

	/** 以Wi-Fi名称命名的配置 */
	public SharedPreferences getWifiNameSp(String wifiName) {
		// Each network gets its own file, so an account saved on one Wi-Fi is not read on another.
		return AppContext.getInstance().getSharedPreferences(wifiName, Context.MODE_PRIVATE);
	}

	/** 手势锁配置 */
	public SharedPreferences getLockSp() {
		return AppContext.getInstance().getSharedPreferences(LockUtils.LOCK, Context.MODE_PRIVATE);
	}
}
