/*
 * Checks that EnvHelper.getPackInfo, given a path with no archive, still returns an object whose
 * mSelfPackName is null instead of throwing.
 */
package com.evtatra.routermaster.util;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvHelperTest {

	@Test
	public void archiveThatIsNotThereGivesNoPackage() {
		assertNull(EnvHelper.getPackInfo("/no/such/update.apk").mSelfPackName);
	}
}
