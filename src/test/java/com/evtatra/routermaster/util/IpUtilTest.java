/*
 * Checks that IpUtil turns a DHCP integer into dotted text with the lowest byte first, and which
 * strings count as IPv4 addresses.
 */
package com.evtatra.routermaster.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IpUtilTest {

	@Test
	public void dhcpAddressesAreReadLowestByteFirst() {
		assertEquals("127.0.0.1", IpUtil.getIp(0x0100007f));
		// Read low byte first, 0xfe01a8c0 gives c0=192, a8=168, 01=1, fe=254. The value is above
		// Integer.MAX_VALUE, hence the long literal.
		assertEquals("192.168.1.254", IpUtil.getIp(0xfe01a8c0L));
	}

	@Test
	public void onlyDottedQuadsAreIpStrings() {
		assertTrue(IpUtil.isIPString("192.168.1.100"));
		assertFalse(IpUtil.isIPString("192.168.1"));
		assertFalse(IpUtil.isIPString("192.168.1.256"));
		assertFalse(IpUtil.isIPString("AA-BB-CC-00-00-01"));
		assertFalse(IpUtil.isIPString(null));
	}
}
