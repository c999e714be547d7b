/*
 * Application class that stores the single global instance in onCreate, so getInstance returns
 * null before the app is created. It keeps a main-thread Handler for post, the list of live
 * screens that BaseAppActivity adds and removes, and a local address set by callers.
 */
package com.evtatra.routermaster.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.evtatra.routermaster.util.LockUtils;

import java.util.ArrayList;
import java.util.List;

import org.liushui.mycommons.android.util.McToastUtil;

/**
 * 应用入口：保存全局实例、主线程Handler、当前打开的界面和本机地址
 */
public class AppContext extends Application {

	private static AppContext instance;

	private Handler mHandler;

	private List<Activity> activities = new ArrayList<Activity>();

	private String localAddress;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Bound to the main looper, so post runs on the UI thread whichever thread calls it.
		mHandler = new Handler(Looper.getMainLooper());
		McToastUtil.init(this);
		// 在后台超过一分钟则重新上锁
		LockUtils.getInstance().lockAppLeaveOneMinute(this);
	}

	/** 在主线程执行 */
	public void post(Runnable runnable) {
		mHandler.post(runnable);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有界面，退出程序 */
	public void exitApp() {
		// Iterates over a copy, because finishing a screen leads to removeActivity on the same
		// list and the loop must not see it change.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}
}
