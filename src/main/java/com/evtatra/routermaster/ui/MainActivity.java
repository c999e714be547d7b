/*
 * Debug-style main screen where each button triggers one router operation. Results come back as
 * integer codes posted to the shared static mHandler, which turns each code into a toast. The
 * ping, router info and restart run on new threads. The gateway check, login and password change
 * hand mHandler straight to RouterHttpHelper. SSDP results arrive separately, as a broadcast with
 * action com.evtatra.routermaster.SSDP that the receiver catches between onCreate and onDestroy,
 * and the device list and flow info open their own activities.
 */
package com.evtatra.routermaster.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.util.NetworkUtil;
import com.evtatra.routermaster.util.Ping;
import com.evtatra.routermaster.util.RouterHttpHelper;

import org.liushui.mycommons.android.util.McToastUtil;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so every instance and every helper that receives it shares one handler; it is built
	 * with the no-argument constructor, so it uses the looper of the thread that first initialises
	 * the class.
	 */
	static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			int msg_id = msg.what;

			String str = null;

			switch (msg_id) {
			case 1:
				// Code 1 ignores msg.obj and shows whatever router RouterManager currently holds.
				str = RouterManager.getInstacne().getCurRouter().toString();
				break;
			case 2:
				str = "默认网关检查不是路由器";
				break;
			case 3:
				str = "登录失败";
				break;
			case 4:
				str = "登录成功";
				break;
			case 5:
				// Codes 5, 9 and 11 carry their text in msg.obj, so the sender must set obj or
				// toString here throws a NullPointerException.
				str = msg.obj.toString();
				break;
			case 6:
				str = "获得设备列表失败";
				break;

			case 9:
				str = msg.obj.toString();
				break;
			case 10:
				str = "获取流量信息失败";
				break;
			case 11:
				str = msg.obj.toString();
				break;
			case 12:
				str = "获得路由器信息失败";
				break;
			case 13:
				str = "修改密码成功";
				break;
			case 14:
				str = "修改密码失败";
				break;
			case 19:
				str = "正在重启";
				break;
			case 20:
				str = "重启失败";
				break;
			case -1:
				str = "网络通畅";
				break;
			case -2:
				str = "网络不通";
				break;
			default:
				break;
			}

			// Codes with no case, such as 7, 8 or 15 to 18, leave str null and show nothing.
			if (str != null) {
				McToastUtil.show(str);
			}

		};
	};

	boolean isStop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		findViewById(R.id.kown_device).setOnClickListener(this);
		findViewById(R.id.check_network).setOnClickListener(this);
		findViewById(R.id.login_router).setOnClickListener(this);
		findViewById(R.id.list_conn_device).setOnClickListener(this);
		findViewById(R.id.router_info).setOnClickListener(this);
		findViewById(R.id.set_namepwd).setOnClickListener(this);
		findViewById(R.id.list_flow_info).setOnClickListener(this);
		findViewById(R.id.restart_router).setOnClickListener(this);

		// The receiver stays registered from here until onDestroy, so SSDP toasts can appear even
		// while another screen is on top.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evtatra.routermaster.SSDP");
		registerReceiver(mReveicer, intentFilter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.list_flow_info:
			listFlowInfo();
			break;
		case R.id.kown_device:
			kownDevice();
			break;
		case R.id.check_network:
			checkNetwork();
			break;
		case R.id.login_router:
			loginRouter();
			break;
		case R.id.list_conn_device:
			listConnDev();
			break;
		case R.id.router_info:
			routerInfo();
			break;
		case R.id.set_namepwd:
			setNamePwd();
			break;
		case R.id.restart_router:
			restartRouter();
			break;

		default:
			break;
		}
	}

	public void kownDevice() {
		// Two separate probes: checkSSDP takes no handler, while the gateway check reports back
		// through mHandler codes.
		RouterHttpHelper.checkSSDP();
		RouterHttpHelper.checkGateway(NetworkUtil.getDefaultGateway(), mHandler);
	}

	BroadcastReceiver mReveicer = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The text comes from the ssdp_key extra and is shown as a long toast with the
			// receiver's context.
			String content = intent.getExtras().getString("ssdp_key");

			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
		}
	};

	void checkNetwork() {
		// The ping blocks, so it runs off the UI thread and posts -1 when the host answers and -2
		// otherwise.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Ping p = new Ping("www.baidu.com", 1, 5 * 1000);

				Message msg = new Message();

				if (p.isReachable()) {
					msg.what = -1;
				} else {
					msg.what = -2;
				}

				mHandler.sendMessage(msg);
			}
		}).start();

	}

	void loginRouter() {
		// Both fields are passed exactly as typed, with no empty check, and the helper reports the
		// outcome through mHandler.
		String name = ((EditText) findViewById(R.id.login_name)).getText()
				.toString();
		String pwd = ((EditText) findViewById(R.id.login_pwd)).getText()
				.toString();

		RouterHttpHelper.loginRouter(name, pwd, mHandler);
	}

	void listConnDev() {
		startActivity(new Intent(this, DeviceActivity.class));
	}

	void routerInfo() {

		// Router info and restart get their own threads here, while loginRouter and setNamePwd
		// call the helper directly on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				RouterHttpHelper.getRouterInfo(mHandler);
			}
		}).start();

	}

	void setNamePwd() {

		String name = ((EditText) findViewById(R.id.router_name)).getText()
				.toString();
		String pwd = ((EditText) findViewById(R.id.router_pwd)).getText()
				.toString();

		// Name and password go to the helper unvalidated; success or failure comes back as a
		// handler code.
		RouterHttpHelper.changeManagerPWD(name, pwd, mHandler);
	}

	void listFlowInfo() {
		startActivity(new Intent(this, FlowActivity.class));
	}

	void restartRouter() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				RouterHttpHelper.restartRouter(mHandler);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate; unregistering a receiver that is not
		// registered throws, so the two calls must stay matched.
		unregisterReceiver(mReveicer);
		super.onDestroy();
	}

}
