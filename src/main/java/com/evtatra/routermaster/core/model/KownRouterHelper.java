/*
 * Brand checks that also pick the current router. Each check looks for a brand constant in
 * upper-cased text: a response's WWW-Authenticate or Server header, or a given manufacturer
 * string. On a match, isBrand(String) makes RouterManager's current router a new KownRouter for
 * that brand and the default gateway, unless the current one already has both. Calling a check
 * therefore changes shared state even when the caller only wants to test.
 */
package com.evtatra.routermaster.core.model;

import com.evtatra.routermaster.core2.RouterManager;
import com.evtatra.routermaster.core2.process.BaseResp;
import com.evtatra.routermaster.util.NetworkUtil;

import org.apache.http.Header;

/**
 * 识别路由器品牌：网关的应答头（WWW-Authenticate的realm或Server）或SSDP描述里的厂商名中含有品牌名（不分大小写）。
 * 识别成功后把该品牌、网关地址的路由器设为当前路由器。
 */
public class KownRouterHelper {
	public static final String TP_LINK = "TP-LINK";
	public static final String NETCORE = "NETCORE";
	public static final String FAST = "FAST";
	public static final String TENDA = "TENDA";

	public static boolean isTP_LINK(BaseResp resp) {
		return isBrand(resp, TP_LINK);
	}

	public static boolean isNetCore(BaseResp resp) {
		return isBrand(resp, NETCORE);
	}

	public static boolean isFast(BaseResp resp) {
		return isBrand(resp, FAST);
	}

	public static boolean isTP_LINK(String manufacturer) {
		return isBrand(manufacturer, TP_LINK);
	}

	public static boolean isNetCore(String manufacturer) {
		return isBrand(manufacturer, NETCORE);
	}

	public static boolean isFast(String manufacturer) {
		return isBrand(manufacturer, FAST);
	}

	public static boolean isTenda(String manufacturer) {
		return isBrand(manufacturer, TENDA);
	}

	/** 只看应答头，不读内容（同一个应答会被检查两次） */
	static boolean isBrand(BaseResp resp, String brand) {
		// A missing response object counts as no match and does not touch the current router.
		if (resp == null || resp.response == null) {
			return false;
		}
		// Headers are checked in order and the first match wins; headers with other names are
		// ignored even when they contain the brand.
		for (Header header : resp.response.getAllHeaders()) {
			String name = header.getName();
			if (("WWW-Authenticate".equalsIgnoreCase(name) || "Server".equalsIgnoreCase(name))
					&& isBrand(header.getValue(), brand)) {
				return true;
			}
		}
		return false;
	}

	static boolean isBrand(String text, String brand) {
		// Only the text is upper-cased, so brand constants must be upper case; e.g. a realm
		// "TP-Link Wireless" becomes "TP-LINK WIRELESS" and matches TP_LINK.
		if (text == null || !text.toUpperCase().contains(brand)) {
			return false;
		}
		String address = NetworkUtil.getDefaultGateway();
		KownRouter cur = RouterManager.getInstacne().getCurRouter();
		// 同一台路由器保留已登录的账号密码
		if (cur == null || !brand.equals(cur.getName()) || !address.equals(cur.getDefaultAddress())) {
			RouterManager.getInstacne().setCurRouter(new KownRouter(brand, address));
		}
		return true;
	}
}
