/*
 * Plain holder for one recognized router: brand name and management address, set by the
 * two-argument constructor, plus a login name and password filled in through setters. toString
 * shows only the brand and address, so the credentials stay out of logs.
 */
package com.evtatra.routermaster.core.model;

/**
 * 已识别的路由器：品牌名、管理地址和登录用的账号密码
 */
public class KownRouter {
	private String name;
	private String defaultAddress;
	private String defaultName;
	private String defaultPwd;

	public KownRouter() {
	}

	public KownRouter(String name, String defaultAddress) {
		this.name = name;
		this.defaultAddress = defaultAddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(String defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public String getDefaultName() {
		return defaultName;
	}

	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}

	public String getDefaultPwd() {
		return defaultPwd;
	}

	public void setDefaultPwd(String defaultPwd) {
		this.defaultPwd = defaultPwd;
	}

	@Override
	public String toString() {
		return "KownRouter [name=" + name + ", defaultAddress=" + defaultAddress + "]";
	}
}
