/*
 * Checks UnitHelper's parsing of size and speed strings into bytes, with 1024 per unit step, unit
 * letters in either case and an optional space.
 */
package com.evtatra.routermaster.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitHelperTest {

	@Test
	public void sizesByTheirUnitLetter() {
		assertEquals(3L << 30, UnitHelper.getByte("3G"));
		// 1.5 * 1024 * 1024 = 1572864, so the fraction is applied before the result becomes whole.
		assertEquals(1572864, UnitHelper.getByte("1.5MB"));
		assertEquals(102400, UnitHelper.getByte("100kb"));
		assertEquals(512, UnitHelper.getByte("512 B"));
		// A number with no unit letter gives 0 rather than being read as bytes.
		assertEquals(0, UnitHelper.getByte("123"));
	}

	@Test
	public void speedsByTheirUnit() {
		assertEquals(2L << 30, UnitHelper.getByteSpeed("2GB/s"));
		assertEquals(1572864, UnitHelper.getByteSpeed("1.5MB/s"));
		assertEquals(2048, UnitHelper.getByteSpeed("2 kb/s"));
		assertEquals(7, UnitHelper.getByteSpeed("7B/s"));
		// Without the /s suffix, getByteSpeed gives 0 even though the unit is valid.
		assertEquals(0, UnitHelper.getByteSpeed("7KB"));
	}

	@Test(expected = NumberFormatException.class)
	public void aSizeThatIsNoNumberThrows() {
		UnitHelper.getByte("fewMB");
	}
}
