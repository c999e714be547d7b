/*
 * Service started with an action. On ACTION_NET_CHANGE it reads the network state and, only when
 * that state is Wi-Fi, sends message 100 through MsgHelper, so listening screens search for the
 * router again. It offers no binding.
 */
package com.evtatra.routermaster.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtatra.routermaster.ui.UIHelper;
import com.evtatra.routermaster.util.NetworkUtil;

import org.liushui.mycommons.android.log.McLog;
import org.liushui.mycommons.android.msg.MsgHelper;

/**
 * 后台服务：网络变化时，连上Wi-Fi则通知界面（消息100）重新搜索路由器
 */
public class CoreService extends Service {
	public static final String ACTION_NET_CHANGE = "com.evtatra.routemasterACTION_NET_CHANNGE";
	public static final int MSG_WIFI_CONNECTED = 100;

	public static void launch(String action) {
		UIHelper.launchService(CoreService.class, action, null);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or any other action does nothing, so the service returns without work.
		if (intent != null && ACTION_NET_CHANGE.equals(intent.getAction())) {
			McLog.i("net change, state = %d", NetworkUtil.getNetworkState());
			if (NetworkUtil.getNetworkState() == NetworkUtil.WIFI) {
				MsgHelper.getInstance().sendMsg(MSG_WIFI_CONNECTED);
			}
		}
		// The system does not recreate the service after its process is killed, so each network
		// change has to start it again through launch.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
