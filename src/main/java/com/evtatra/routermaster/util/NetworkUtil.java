/*
 * Reports the device's connection type and WiFi details from Android system services, and checks
 * whether an outside host can actually be reached. It also shows a blocking dialog when WiFi seems
 * broken. getNetworkState and checkNetworkFluently use the application-wide AppContext. netDialog
 * holds at most one live warning dialog across calls, and dismissNetDialog clears it.
 */
package com.evtatra.routermaster.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.evtatra.routermaster.core.app.AppContext;
import com.evtatra.routermaster.widget.dialog.TwoButtonDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkUtil {
	public static final int NO_CONNECT = 0; //网络未连接
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	private static Dialog netDialog;

	/**
	 * 返回当前网络交互方式，0 无连接
	 */
	public static int getNetworkState() {
		return checkNetworkInfo(AppContext.getInstance());
	}



	public static void showNetDialog(final Context context) {
		// A fresh TwoButtonDialog is built on every call, even when the dialog already showing is
		// kept below.
		TwoButtonDialog dialog = new TwoButtonDialog(context);
		dialog.setTitle("警告");
		dialog.setMessage("您当前wifi似乎有点问题，请确认wifi是否连接正常。");
		dialog.setButtonText("设置网络","退出程序");
		dialog.setOnDialogCalback(new TwoButtonDialog.OnDialogCallback() {
			@Override
			public void onOk(TwoButtonDialog dialog) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				context.startActivity(intent);
			}

			@Override
			public void onCancel(TwoButtonDialog dialog) {
				dialog.dismiss();
				AppContext.getInstance().exitApp();
			}
		});
		// A dialog that is still showing is kept and not shown twice. Once it is gone (a button
		// dismissed it, or its screen closed), the next call builds it anew on this call's context.
		if (netDialog ==null || !netDialog.isShowing()){
			netDialog = dialog.create();
			// Not cancelable and not closed by touches outside it, so the user must pick either
			// network settings or exit.
			netDialog.setCancelable(false);
			netDialog.setCanceledOnTouchOutside(false);
		}
		if (!netDialog.isShowing()){
			netDialog.show();
		}

	}

	public static void dismissNetDialog(){
		// netDialog is cleared whether or not it was showing, so it holds no closed screen.
		if (netDialog != null && netDialog.isShowing()){
			netDialog.dismiss();
		}
		netDialog =null;
	}


	/**
	 * 网络信息检查，检查网络类型
	 * 
	 * @param context
	 *            上下文引用
	 * @return 网络交互方式
	 */
	public static int checkNetworkInfo(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = conMan.getActiveNetworkInfo();
		// WiFi is checked before mobile, so with both connected the result is WIFI; an active
		// network of neither type returns NO_CONNECT.
		if (activeInfo != null && activeInfo.isAvailable()) {
			// 优先判断wifi，其次手机数据网络
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			if (wifi == NetworkInfo.State.CONNECTED) {
				return WIFI;
			}
			NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
			if (mobile == NetworkInfo.State.CONNECTED) {
				return MOBILE;
			}
		}
		return NO_CONNECT;
	}

	/**
	 * 获得wifi的ssid
	 */
	public static String getWifiSSID(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Returns the SSID as WifiInfo reports it, which may be wrapped in double quotes.
		return wifiInfo.getSSID();
	}
	
	/**
	 * 测试网络情况
	 */
	public static boolean checkNetworkFluently() {
		boolean is = false;
		if (getNetworkState() != NO_CONNECT) {
			try {
				// Blocks for the DNS lookup plus up to 5000 ms in isReachable; any lookup or I/O
				// failure yields false, and no attempt is made when getNetworkState reports no
				// connection.
				InetAddress inetAddress = InetAddress.getByName("www.baidu.com");
				is = inetAddress.isReachable(5000);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				is = false;
			} catch (IOException e) {
				e.printStackTrace();
				is = false;
			}
		}
		return is;
	}


	/**
	 * 获取网关
	 */
	public static String getDefaultGateway() {
		WifiManager wifiMan = (WifiManager) AppContext.getInstance()
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo d = wifiMan.getDhcpInfo();
		String gateway = "";
		// Besides returning the gateway, this stores the device's own DHCP address in AppContext;
		// with no DhcpInfo both steps are skipped and "" is returned.
		if (d != null){
			int gatewayMask = d.gateway;
			gateway = IpUtil.getIp(gatewayMask);
			AppContext.getInstance().setLocalAddress(IpUtil.getIp(d.ipAddress));
		}
		return gateway;
	}
}
