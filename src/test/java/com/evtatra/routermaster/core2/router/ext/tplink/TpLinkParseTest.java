/*
 * Feeds hand-built router pages to the parsers from TpLinkRouter's process factories and checks
 * the parsed results, with nothing sent over the network. A device page lists clients in a
 * DHCPDynList script array of four fields per client: name, MAC, IP and lease time. The array ends
 * in 0,0. A filter page pairs a macFilterList array of three fields per entry (MAC, description,
 * enable) with a macFilterPara paging array; filterPage builds both.
 */
package com.evtatra.routermaster.core2.router.ext.tplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtatra.routermaster.core2.process.result.DeviceListResult;
import com.evtatra.routermaster.core2.process.result.FirewallFilterResult;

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
		// The credentials only build the process; parserResp reads the page text it is given, so
		// no request is made.
		DeviceListResult result = new TpLinkRouter().returngetConnectionDevicesProcess("admin", "admin").parserResp(page);
		assertEquals(2, result.list.size());
		DeviceListResult.DeviceInfo mac = result.list.get(0);
		assertEquals("MacBook", mac.deviceName);
		assertEquals("127.0.0.3", mac.ip);
		assertEquals("apple", mac.company);
		assertEquals(1, mac.type);
		// A MAC with no match in the local vendor table gets the fallback text, not null.
		assertEquals("未知", result.list.get(1).company);

		page = "<script type=\"text/javascript\">\nvar DHCPDynList = new Array(\n0,0 );\n</script>"; // no clients
		assertEquals(0, new TpLinkRouter().returngetConnectionDevicesProcess("admin", "admin").parserResp(page).list.size());
	}

	@Test
	public void filterPageGivesItsEntriesAndWhetherAndWhichPageFollows() {
		FirewallFilterResult middle = filterPage("\"11-22-33-44-55-01\",\"OldTablet\",1,\n\"00-E0-FC-00-00-04\",\"HuaweiPad\",0,\n", 1, 0);
		assertEquals(2, middle.list.size());
		FirewallFilterResult.FilterDeviceInfo pad = middle.list.get(1);
		assertEquals("00-E0-FC-00-00-04", pad.mac);
		assertEquals("HuaweiPad", pad.desc);
		assertEquals(0, pad.enable);
		assertEquals("OldTablet", middle.list.get(0).desc);
		assertEquals(1, middle.list.get(0).enable);
		// Field 4 of the paging array is 0 here, so another page follows, and nextPage is the
		// current page 1 plus one, giving 2.
		assertTrue(middle.hashNext);
		assertEquals(2, middle.nextPage);

		FirewallFilterResult last = filterPage("\"11-22-33-44-55-02\",\"OldTv\",1,\n", 2, 1);
		assertEquals(1, last.list.size());
		assertEquals("11-22-33-44-55-02", last.list.get(0).mac);
		assertFalse(last.hashNext);

		// With no entries the array holds only its closing 0,0, and the result is an empty list
		// rather than an error.
		assertEquals(0, filterPage("", 1, 1).list.size());
	}

	/** A filter list page as the router serves it: the entries, then the paging array (field 3 the page, field 4 "0" while more follow). */
	static FirewallFilterResult filterPage(String entries, int page, int last) {
		// Each array sits in its own script block and ends with 0,0, the same as the entry pages
		// above.
		String html = "<script>\nvar macFilterList = new Array(\n" + entries + "0,0 );\n</script>\n"
				+ "<script>\nvar macFilterPara = new Array(0,1,3," + page + "," + last + ",2,0 );\n</script>\n";
		return new TpLinkRouter().returnFireWallFilterListProcess("admin", "admin", null).parserResp(html);
	}
}
