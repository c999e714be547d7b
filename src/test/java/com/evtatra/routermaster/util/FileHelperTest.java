/*
 * Writes a one-byte file with FileHelper to external storage and to app storage, reads each one
 * back, and compares the bytes.
 */
package com.evtatra.routermaster.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** FileHelper, which LogHelper writes its log files with: what is written reads back. */
@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

	@Test
	public void writtenFilesReadBack() throws Exception {
		// Robolectric's shadow reports external storage as mounted from here on, so the SD-card
		// write below sees a mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// on the SD card, under a folder, where read looks for it
		String log = "com.evtatra.routermaster/app.log";
		FileHelper.fileExist(log, FileHelper.POS_SDCARD, false); // makes the folder, as LogHelper does first
		// The flags are ORed together: position, create-new mode and public access. write reports
		// success with true.
		assertTrue(FileHelper.write(log, "a".getBytes(), FileHelper.POS_SDCARD | FileHelper.MODE_NEW | FileHelper.AUTH_PUBLIC));
		assertArrayEquals("a".getBytes(), FileHelper.read(log, FileHelper.POS_SDCARD));
		// a new public file in app storage
		assertTrue(FileHelper.write("app.log", "b".getBytes(), FileHelper.POS_SYSTEM | FileHelper.MODE_NEW | FileHelper.AUTH_PUBLIC));
		// The name is the same as the SD file's last part, but under POS_SYSTEM it is a separate
		// file, holding b.
		assertArrayEquals("b".getBytes(), FileHelper.read("app.log", FileHelper.POS_SYSTEM));
	}
}
