/*
 * Splash screen that runs a startup sequence: ping an outside host, look for a router at the
 * default gateway, search for SSDP announcements, then log in with credentials saved per Wi-Fi
 * SSID. Steps 1 to 3 run on a ThreadWorker thread, and each first sleeps a second. Progress text
 * goes through displayMessage, which posts to mHandler so tvText is only touched on the UI thread.
 * The SSDP outcome returns as a broadcast handled while the activity is resumed. Meanwhile
 * upateLight steps a row of dots every 500 ms until isFail turns them red and slides in the exit
 * button.
 */
package com.evtatra.routermaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.evtatra.routermaster.R;
import com.evtatra.routermaster.base.BaseAppActivity;
import com.evtatra.routermaster.core.app.AppContext;
import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.process.BaseResult;
import com.evtatra.routermaster.core2.process.result.LoginResult;
import com.evtatra.routermaster.core2.router.IRouter;
import com.evtatra.routermaster.core2.router.OnRouterCallback2;
import com.evtatra.routermaster.util.NetworkUtil;
import com.evtatra.routermaster.util.Ping;
import com.evtatra.routermaster.util.RouterHttpHelper;

import org.liushui.mycommons.android.annotation.OnClick;
import org.liushui.mycommons.android.annotation.ViewInject;
import org.liushui.mycommons.android.annotation.helper.InjectHelper;
import org.liushui.mycommons.android.log.McLog;
import org.liushui.mycommons.android.thread.ThreadWorker;
import org.liushui.mycommons.android.util.McViewUtil;

public class StartActivity extends BaseAppActivity {

	@ViewInject(R.id.tvText)
	TextView tvText;

	@ViewInject(R.id.btnExit)
	TextView btnExit;

	@ViewInject(R.id.llDot)
	LinearLayout llDot;

	@OnClick(R.id.btnExit)
	View.OnClickListener exitListener = new View.OnClickListener() {
		public void onClick(View v) {
			AppContext.getInstance().exitApp();
		}
	};

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			McLog.mByStackTrace();
			Bundle bundle = intent.getExtras();
			String content = bundle.getString("ssdp_key");
			int code = bundle.getInt("ssdp_stateCode");

			sleepThread();

			displayMessage(content);

			// State code 1 in the SSDP broadcast moves on to login; any other code marks the
			// startup as failed, which the next animation tick picks up.
			if (code == 1) {
				// step 4
				loginRouter();
			} else {
				isFail = true;
			}
		}
	};

	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_start);

		InjectHelper.init(this, this);

		// Created in onCreate on the UI thread, and it must exist before step 1 because the worker
		// thread posts messages through it.
		mHandler = new Handler();

		// 第一步 检查是否联网
		step1CheckNetwork();
	}

	void step1CheckNetwork() {
		displayMessage("正在检查网络");

		ThreadWorker.execute(new Runnable() {

			@Override
			public void run() {
				sleepThread();

				Ping p = new Ping("www.baidu.com", 1, 5 * 1000);

				boolean isReach = p.isReachable();

				// On a reachable network the gateway check and then the SSDP search are both
				// started from this worker thread.
				if (isReach) {
					// 第二步 查找网关
					step2SimpleFindRouter();

					// 第三步 查找在网络中广播SSDP服务的路由器
					step3SsdpFindRouter();
				} else {
					// isFail is read by upateLight on its next tick, which paints every dot red,
					// shows the exit button and ends the loop.
					isFail = true;
					displayMessage("当前网络不通畅");
				}
			}
		});
	}

	void step2SimpleFindRouter() {
		sleepThread();

		displayMessage("搜索路由器");
		// This overload reports through a callback: an ok result goes straight to login, otherwise
		// the SSDP search is tried.
		RouterHttpHelper
				.checkGateway(new OnRouterCallback2<BaseResult>() {
					@Override
					public void onResult(BaseResult result) {
						if (result.isResultOk()) {
							displayMessage("搜索路由器成功");
							loginRouter();
						} else {
							displayMessage("当前网络找不到路由器");
							step3SsdpFindRouter();
						}
					}
				});
	}

	void step3SsdpFindRouter() {
		sleepThread();
		displayMessage("正在搜索SSDP服务");
		// The search result arrives only through the SSDP broadcast, so receiver must be
		// registered, which holds only while the activity is resumed.
		RouterHttpHelper.checkSSDP();
	}

	// 第四步 尝试登录路由器
	void loginRouter() {
		// Credentials live in a SharedPreferences file chosen by the current Wi-Fi SSID, so each
		// network keeps its own router login.
		final String name = NetworkUtil.getWifiSSID(AppContext.getInstance());

		SharedPreferences sp = AppSharePre.getInstance().getWifiNameSp(name);

		final String account = sp.getString("wifi_account", "");
		final String pwd = sp.getString("wifi_password", "");

		// Only when both values are empty does the user go to the login screen; a saved account
		// with an empty password still attempts login.
		if (TextUtils.isEmpty(account) && TextUtils.isEmpty(pwd)) {
			UIHelper.gotoLogin(activity);
		} else {
			// 执行登录
			IRouter device = RouterManager.getInstacne().getCurrentRouter();
			// On success the same account and password are written back under the SSID and the
			// device list opens, finishing this activity; on failure the login screen opens.
			device.loginRouter(new OnRouterCallback2<LoginResult>() {

				@Override
				public void onResult(LoginResult result) {
					String str;
					if (result.isResultOk()) {
						str = "登录成功";
						// 保存登录结果 以便下次使用
						{
							SharedPreferences sp = AppSharePre.getInstance()
									.getWifiNameSp(name);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("wifi_account", account);
							editor.putString("wifi_password", pwd);
							editor.commit();
						}
						UIHelper.gotoDeviceList(activity);

					} else {
						str = "登录失败";
						UIHelper.gotoLogin(activity);
					}
					displayMessage(str);
				}
			}, account, pwd);
		}
	}

	void displayMessage(final String msg) {
		// Posting lets callers on any thread change tvText; the text is set on mHandler's thread
		// with "..." appended.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				StartActivity.this.tvText.setText(msg + "...");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The SSDP receiver is live only between onResume and onPause, so a broadcast sent while
		// paused is missed and the sequence does not advance.
		registerReceiver(receiver, new IntentFilter("com.evtatra.routermaster.SSDP"));
		startUpdateLight();
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(receiver);
		stopUpdateLight();
	}

	/**
	 * idx is the index of the last lit dot; isFail is set from the worker thread, the receiver and
	 * callbacks and checked on every tick.
	 */
	int idx = 0;
	boolean isFail = false;

	void startUpdateLight() {
		// Removing pending posts first keeps repeated onResume calls from running two loops at
		// once.
		stopUpdateLight();
		mHandler.post(upateLight);
	}

	Runnable upateLight = new Runnable() {

		@Override
		public void run() {
			// With 4 dots and idx 1, dots 0 and 1 turn green and dots 2 and 3 are cleared, since
			// setImageResource(0) removes the image.
			for (int i = llDot.getChildCount() - 1; i >= 0; i--) {
				ImageView iv = (ImageView) StartActivity.this.llDot
						.getChildAt(i);
				if (isFail) {
					iv.setImageResource(R.drawable.ic_start_dot_red);
				} else {
					if (i <= idx) {
						iv.setImageResource(R.drawable.ic_start_dot_green);
					} else {
						iv.setImageResource(0);
					}
				}
			}

			if (isFail) {
				// 显示退出按钮
				int h = btnExit.getHeight();

				// Starts the button two of its heights below its place, so the 1000 ms animation
				// slides it up to translationY 0.
				ViewHelper.setTranslationY(btnExit, h*2);
				McViewUtil.show(btnExit);
				
				ViewPropertyAnimator.animate(btnExit).translationY(0)
						.setDuration(1000).start();

				stopUpdateLight();
			} else {
				idx++;
				// Wraps the lit count: with 4 dots, idx runs 0, 1, 2, 3, 0, so the green row grows
				// and then restarts.
				idx %= llDot.getChildCount();

				// Reschedules itself every 500 ms until isFail or stopUpdateLight ends it.
				mHandler.postDelayed(this, 500);
			}
		}
	};

	void stopUpdateLight() {
		mHandler.removeCallbacks(upateLight);
	}

	/**
	 * Blocks the calling thread for one second; an interrupt is only printed, so the step
	 * continues at once.
	 */
	static void sleepThread() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
