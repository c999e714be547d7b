package com.evtatra.routermaster.core2.router.ext.tplink;

import static org.junit.Assert.assertEquals;

import com.evtatra.routermaster.core2.process.result.DeviceListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpLinkParseTest {

	@Test
	public void dhcpListGivesDevicesWithVendorsFromTheLocalTable() {
		String page = "<script type=\"text/javascript\">\nvar DHCPDynList = new Array(\n"
				+ "\"MacBook\",\"00-1C-B3-00-00-03\",\"127.0.0.3\",\"01:00:00\",\n"
				+ "\"Unknown5\",\"AA-BB-CC-00-00-05\",\"127.0.0.5\",\"02:00:00\",\n0,0 );\n</script>";
		DeviceListResult result = new TpLinkRouter().returngetConnectionDevicesProcess("admin", "admin").parserResp(page);
		assertEquals(2, result.list.size());
		DeviceListResult.DeviceInfo mac = result.list.get(0);
		assertEquals("MacBook", mac.deviceName);
		assertEquals("127.0.0.3", mac.ip);
		assertEquals("apple", mac.company);
		assertEquals(1, mac.type);
		assertEquals("未知", result.list.get(1).company);
	}
}
