/*
 * Holds one page of firewall filter entries with its next-page fields, and looks entries up by MAC
 * or by description. MAC lookups ignore case. Description lookups first cut the query to 15
 * characters and also ignore case. Every lookup returns false or null when the query is empty or
 * list is null, and stops at the first match.
 */
package com.evtatra.routermaster.core2.process.result;

import android.text.TextUtils;

import com.evtatra.routermaster.core2.process.BaseResult;

import java.util.Iterator;
import java.util.List;

public class FirewallFilterResult extends BaseResult {

	/** 已经添加进防火墙的mac等信息。 */
	public List<FilterDeviceInfo> list;
	/** 是否有下一条数据了 */
	public boolean hashNext;
	/**
	 * 返回后结束还是继续
	 * */
	public int nextPage;

	/**
	 * 判断现有的黑名单是否有此设备。
	 */
	public boolean isFilter(String mac) {
		boolean isFilter = false;
		if (TextUtils.isEmpty(mac))
			return isFilter;
		if (list == null)
			return isFilter;
		// The first matching entry wins, so a duplicate MAC later in the list is never reached.
		for (FilterDeviceInfo filterDeviceInfo : list) {
			if (mac.equalsIgnoreCase(filterDeviceInfo.mac)) {
				isFilter = true;
				break;
			}
		}
		return isFilter;
	}

	/**
	 * Returns the filterId of the first entry whose MAC matches ignoring case, or null if none
	 * does.
	 */
	public String getFilterId(String mac) {
		String filterId = null;
		if (TextUtils.isEmpty(mac))
			return filterId;
		if (list == null)
			return filterId;
		for (FilterDeviceInfo filterDeviceInfo : list) {
			if (mac.equalsIgnoreCase(filterDeviceInfo.mac)) {
				filterId = filterDeviceInfo.filterId;
				break;
			}
		}
		return filterId;
	}

	public boolean isFilterFastDevice(String desc) {
		boolean isFilter = false;
		if (TextUtils.isEmpty(desc))
			return isFilter;
		if (list == null)
			return isFilter;
		for (FilterDeviceInfo filterDeviceInfo : list) {
			// A 20-character query is cut to its first 15 characters before comparing. Once cut,
			// later iterations see it already at 15, so a query of 20 letters matches an entry
			// whose desc is its first 15 letters.
			if (desc.length() > 15) {
				desc = desc.substring(0, 15);
			}
			if (desc.equalsIgnoreCase(filterDeviceInfo.desc)) {
				isFilter = true;
				break;
			}
		}
		return isFilter;
	}

	/**
	 * Uses the same description match as isFilterFastDevice but returns the matching entry's
	 * filterId instead of a flag.
	 */
	public String getFilterFastDevice(String desc) {
		String filterId = null;
		if (TextUtils.isEmpty(desc))
			return filterId;
		if (list == null)
			return filterId;
		for (FilterDeviceInfo filterDeviceInfo : list) {
			if (desc.length() > 15) {
				desc = desc.substring(0, 15);
			}
			if (desc.equalsIgnoreCase(filterDeviceInfo.desc)) {
				filterId = filterDeviceInfo.filterId;
				break;
			}
		}
		return filterId;
	}

	public static class FilterDeviceInfo {
		/** 设备mac地址 */
		public String mac;
		/**
		 * 设备描述，比较时最长取15个字符
		 */
		public String desc;
		/** 是否加入黑名单 */
		public int enable;
		/**
		 * filterId,用来删除用的。
		 * */
		public String filterId;

		@Override
		public String toString() {
			return "FilterDeviceInfo [mac=" + mac + ", desc=" + desc
					+ ", enable=" + enable + ", filterId="+filterId+"]";
		}

	}

	@Override
	public String toString() {
		return "FirewallFilteResult [list=" + list + ", hashNext=" + hashNext
				+ ", nextPage=" + nextPage + "]";
	}
}
