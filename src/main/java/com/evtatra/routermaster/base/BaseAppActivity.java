/*
 * Base for every screen: on create it keeps itself as activity and context and registers with
 * AppContext, and on destroy it unregisters, so AppContext.exitApp can finish every open screen.
 */
package com.evtatra.routermaster.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evtatra.routermaster.core.app.AppContext;

/**
 * 所有界面的基类，登记到AppContext以便退出程序时关闭
 */
public class BaseAppActivity extends Activity {

	protected Activity activity;
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		AppContext.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppContext.getInstance().removeActivity(this);
	}
}
