/*
 * Finds the router on the current Wi-Fi and logs in with the account and password typed by the
 * user. Each time the screen resumes it checks for Wi-Fi and then searches in two ways: a gateway
 * check with a callback, and an SSDP search whose result comes back as a broadcast. A
 * Wi-Fi-connected message sent while the screen is in front starts the gateway check again. Every
 * path that finds a router calls loginRouter. On success, loginRouter saves the credentials per
 * SSID and opens the device list.
 */
package com.evtatra.routermaster.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtatra.routermaster.R;
import com.evtatra.routermaster.base.BaseLockActivity;
import com.evtatra.routermaster.core.CoreService;
import com.evtatra.routermaster.core.app.AppContext;
import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.process.BaseResult;
import com.evtatra.routermaster.core2.process.result.LoginResult;
import com.evtatra.routermaster.core2.router.IRouter;
import com.evtatra.routermaster.core2.router.OnRouterCallback2;
import com.evtatra.routermaster.ui.UIHelper;
import com.evtatra.routermaster.ui.model.TitleModule;
import com.evtatra.routermaster.util.NetworkUtil;
import com.evtatra.routermaster.util.RouterHttpHelper;
import com.evtatra.routermaster.widget.dialog.NormalProgressDialog;

import java.util.Date;

import org.liushui.mycommons.android.annotation.OnClick;
import org.liushui.mycommons.android.annotation.OnMsg;
import org.liushui.mycommons.android.annotation.ViewInject;
import org.liushui.mycommons.android.annotation.helper.InjectHelper;
import org.liushui.mycommons.android.log.McLog;
import org.liushui.mycommons.android.msg.MsgHelper;
import org.liushui.mycommons.android.msg.OnMsgCallback;
import org.liushui.mycommons.android.util.McToastUtil;

public class LoginActivity extends BaseLockActivity {
	@ViewInject(R.id.edtLoginAccount)
	EditText edtLoginAccount;
	@ViewInject(R.id.edtLoginPwd)
	EditText edtLoginPwd;
	@ViewInject(R.id.btnLogin)
	Button btnLogin;

	TitleModule titleModule;

	/**
	 * Both stay null until the login button is first pressed, and loginRouter returns early while
	 * either is null, so an automatic search finding a router logs in only after that first press.
	 */
	String account = null;
	String pwd = null;

	@OnClick(R.id.btnLogin)
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v == btnLogin) {
				account = edtLoginAccount.getText().toString();
				pwd = edtLoginPwd.getText().toString();
				loginRouter();
			}
		}
	};

	NormalProgressDialog progressDialog;

	boolean isAutoLogin;

	@OnMsg(msg = CoreService.MSG_WIFI_CONNECTED, useLastMsg = false)
	OnMsgCallback msgCallback = new OnMsgCallback() {
		@Override
		public boolean handleMsg(Message msg) {

			if (msg.what == CoreService.MSG_WIFI_CONNECTED) {
				step2SimpleFindRouter();
				isAutoLogin = true;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		init();
	}

	private void init() {
		titleModule = new TitleModule(activity, "登录路由器");
		titleModule.showBack(false);

		InjectHelper.init(this, this);
		progressDialog = new NormalProgressDialog(context);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The message registration here is undone in onPause, so Wi-Fi messages are handled only
		// while the screen is in front.
		isAutoLogin = false;
		MsgHelper.getInstance().registMsg(this);

		// Without Wi-Fi, only the network dialog is shown, and the search waits for the
		// Wi-Fi-connected message, whose handler dismisses that dialog.
		if (NetworkUtil.getNetworkState() != NetworkUtil.WIFI) {
			NetworkUtil.showNetDialog(context);
		} else {
			step2SimpleFindRouter();
			step3SsdpFindRouter();
		}
		// The receiver listens for the SSDP result broadcast; it is registered on every resume and
		// unregistered on every pause, and Android throws if an unregistered receiver is removed,
		// so the two calls must stay paired.
		registerReceiver(receiver, new IntentFilter("com.evtatra.routermaster.SSDP"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MsgHelper.getInstance().unRegistMsg(this);
		unregisterReceiver(receiver);
	}

	void step2SimpleFindRouter() {
		NetworkUtil.dismissNetDialog();
		showToast("搜索路由器");
		RouterHttpHelper.checkGateway(new OnRouterCallback2<BaseResult>() {

			@Override
			public void onResult(BaseResult result) {
				// If the gateway check fails, the SSDP search is started as a fallback, so the
				// SSDP search may run twice after one resume.
				if (result.isResultOk()) { // 搜索成功
					loginRouter();
				} else // 搜索失败
				{
					showToast("当前网络找不到路由器");
					step3SsdpFindRouter();
				}
			}
		});
	}

	void step3SsdpFindRouter() {
		RouterHttpHelper.checkSSDP();
	}

	void loginRouter() {

		if (account == null || pwd == null) {
			return;
		}

		progressDialog.show();

		IRouter device = RouterManager.getInstacne().getCurrentRouter();
		device.loginRouter(new OnRouterCallback2<LoginResult>() {
			@Override
			public void onResult(LoginResult result) {

				String loginMsg = null;
				if (result.isResultOk()) {
					loginMsg = "登录成功";
					AppSharePre appSharePre = AppSharePre.getInstance();
					// Credentials go to a preferences file chosen by the current Wi-Fi SSID, so
					// each network keeps its own saved login.
					SharedPreferences sp = appSharePre.getWifiNameSp(NetworkUtil.getWifiSSID(context));
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("wifi_account", account);
					editor.putString("wifi_password", pwd);
					editor.commit();

					// The device list opens only on success; on failure the user stays here to
					// retry.
					UIHelper.gotoDeviceList(activity);
				} else {
					loginMsg = "登录失败";
				}

				showToast(loginMsg);

				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}, account, pwd);
	}

	static void showToast(final String msg) {
		// The toast is handed to AppContext.post rather than shown directly, so the router
		// callbacks here can call it.
		AppContext.getInstance().post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	long lastTime;

	@Override
	public void onBackPressed() {
		long now = new Date().getTime();
		// Two presses within 600 ms exit the app. For example, presses at t and t+400 exit, while
		// a second press at t+700 only shows the hint again and becomes the new lastTime. The
		// first press always shows the hint, because lastTime starts at 0.
		if ((now - lastTime) < 600) {
			AppContext.getInstance().exitApp();
		} else {
			lastTime = now;
			McToastUtil.show("再按一次退出程序");
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			McLog.mByStackTrace();
			Bundle b = intent.getExtras();
			b.getString("ssdp_key");
			// Only state code 1, meaning the router was found, triggers a login; the "ssdp_key"
			// value is read but not used.
			int code = b.getInt("ssdp_stateCode");
			if (code == 1) {// ssdp找到路由器
				loginRouter();
			}
		}
	};
}
