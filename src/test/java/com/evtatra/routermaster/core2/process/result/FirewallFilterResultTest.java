/*
 * Tests FirewallFilterResult's MAC lookup: isFilter and getFilterId scan the list in order and
 * compare MACs ignoring case, so of two entries that differ only in case, the first one (id "1")
 * wins. An empty or null MAC, a MAC that isn't listed, or a list that was never set all give false
 * and null.
 */
package com.evtatra.routermaster.core2.process.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirewallFilterResultTest {

	@Test
	public void aMacMatchesItsFirstEntryIgnoringCase() {
		FirewallFilterResult result = new FirewallFilterResult();
		result.list = new ArrayList<FirewallFilterResult.FilterDeviceInfo>();
		result.list.add(entry("11-22-33-44-55-01", "0"));
		result.list.add(entry("00-E0-FC-00-00-0A", "1"));
		result.list.add(entry("00-e0-fc-00-00-0a", "2"));
		assertTrue(result.isFilter("00-e0-fc-00-00-0a"));
		assertEquals("1", result.getFilterId("00-e0-fc-00-00-0a"));
		assertFalse(result.isFilter("00-E0-FC-00-00-0B"));
		assertNull(result.getFilterId("00-E0-FC-00-00-0B"));
		assertFalse(result.isFilter(""));
		assertNull(result.getFilterId(null));
	}

	@Test
	public void noListMatchesNothing() {
		FirewallFilterResult result = new FirewallFilterResult();
		assertFalse(result.isFilter("11-22-33-44-55-01"));
		assertNull(result.getFilterId("11-22-33-44-55-01"));
	}

	/**
	 * Builds an entry that holds only a MAC and a filter id; its other fields keep their defaults.
	 */
	static FirewallFilterResult.FilterDeviceInfo entry(String mac, String filterId) {
		FirewallFilterResult.FilterDeviceInfo info = new FirewallFilterResult.FilterDeviceInfo();
		info.mac = mac;
		info.filterId = filterId;
		return info;
	}
}
