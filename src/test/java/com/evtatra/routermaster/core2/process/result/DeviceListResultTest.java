/*
 * Checks DeviceInfo's natural order: limited devices come first, and because Collections.sort is
 * stable, each group keeps its insertion order. So five devices a to e, with b, d and e limited,
 * sort to "bdeac".
 */
package com.evtatra.routermaster.core2.process.result;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DeviceListResultTest {

	@Test
	public void limitedDevicesSortFirstKeepingTheirOrder() {
		List<DeviceListResult.DeviceInfo> list = new ArrayList<DeviceListResult.DeviceInfo>();
		String[] names = {"a", "b", "c", "d", "e"};
		boolean[] limit = {false, true, false, true, true};
		for (int i = 0; i < names.length; i++) {
			DeviceListResult.DeviceInfo info = new DeviceListResult.DeviceInfo();
			info.deviceName = names[i];
			info.isLimit = limit[i];
			list.add(info);
		}
		Collections.sort(list);
		StringBuilder order = new StringBuilder();
		for (DeviceListResult.DeviceInfo info : list) {
			order.append(info.deviceName);
		}
		assertEquals("bdeac", order.toString());
	}
}
