/*
 * Holds the devices connected to the router. The list starts empty, so a result that never
 * received entries still has a list to iterate.
 */
package com.evtatra.routermaster.core2.process.result;

import com.evtatra.routermaster.core2.process.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class DeviceListResult extends BaseResult {

	public List<DeviceInfo> list = new ArrayList<DeviceInfo>();

	public static class DeviceInfo implements Comparable<DeviceInfo> {
		public String mac;
		public String hostId;
		public String deviceName;
		public String model;
		public int type;
		public boolean isLimit;
		public int icon;
		public String ip;
		public String filterId;
		public String company;
		public String connectTime;
		public boolean isLimit() {
			return isLimit;
		}
		@Override
		public int compareTo(DeviceInfo another) {
			Boolean a = isLimit;
			Boolean b = another.isLimit;
			return -a.compareTo(b);
		}
		@Override
		public String toString() {
			return "DeviceInfo [deviceName=" + deviceName + ", mac=" + mac + ", ip=" + ip + "]";
		}
	}

	@Override
	public String toString() {
		return "DeviceListResult [list=" + list + "]";
	}

}
