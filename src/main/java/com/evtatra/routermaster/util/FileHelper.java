/*
 * Reads, writes, checks and deletes files either in app-private storage (POS_SYSTEM) or at paths
 * relative to the external storage root (POS_SDCARD). Callers pack the location, write mode and
 * permission into one int, one byte each, and getParamInfo masks out each field. read first checks
 * for the file through fileExist, which, for the SD card, also creates the parent directories
 * through prepareDir. The class also builds the per-package log directory path under external
 * storage.
 */
package com.evtatra.routermaster.util;

import android.content.Context;
import android.os.Environment;

import com.evtatra.routermaster.core.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

	/*位置信息定义，占用8bit，一个字节 */
	public static final int POS_SYSTEM = 0x01;
	public static final int POS_SDCARD = 0x02;
	/*操作模式定义，占用8bit，一个字节 */
	public static final int MODE_NEW = 0x0100;
	public static final int MODE_APPEND = 0x0200;
	/*操作权限定义，占用8bit，一个字节 */
	public static final int AUTH_PRIVATE = 0x010000;
	public static final int AUTH_PUBLIC = 0x020000;
	/*参数类型索引 */
	private static final int PARAM_POS = 1;
	private static final int PARAM_MODE = 2;
	private static final int PARAM_AUTH = 3;

	private static Context mCtx = AppContext.getInstance();

	/**
	 * Masks a field without shifting it, so results compare directly with the constants; for
	 * example, POS_SDCARD|MODE_APPEND|AUTH_PUBLIC is 0x020202, and PARAM_MODE gives 0x0200, equal
	 * to MODE_APPEND. An unknown index gives 0.
	 */
	public static int getParamInfo(int paramType, int typeIndex) {
		int param = 0;

		switch (typeIndex) {
		case PARAM_POS:
			param = paramType & 0xFF; /*位置信息bit位置 */
			break;
		case PARAM_MODE:
			param = paramType & 0xFF00; /*模式信息bit位置 */
			break;
		case PARAM_AUTH:
			param = paramType & 0xFF0000; /*权限信息bit位置 */
			break;
		default:
			break;
		}

		return param;
	}

	/**
	 * Creates, under the SD card root, every directory of a relative path except the last segment;
	 * for example "a/b/c.txt" creates <sdcard>/a/b. A name without "/", or one that splits into a
	 * single segment, needs no directory and returns true.
	 */
	public static boolean prepareDir(String fileName) {
		boolean ret = false;
		if (!StrHelper.valid(fileName)) {
			return false;
		}

		if (fileName.contains("/")) {
			String[] dirArray = fileName.split("/");
			if (dirArray.length <= 1) {
				return true;
			}

			String path = EnvHelper.getSDCardDir();
			for (int i = 0; i < dirArray.length - 1; i++) {
				path += File.separator + dirArray[i];
			}

			File dir = new File(path);
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					return ret;
				}
			}

		}

		ret = true;

		return ret;
	}

	public static boolean write(String fileName, byte[] content, int paramType)
			throws IOException {
		boolean ret = false;
		FileOutputStream fous = null;

		if (!StrHelper.valid(fileName)) {
			return ret;
		}

		if (content == null) {
			return ret;
		}

		int pos = getParamInfo(paramType, PARAM_POS);
		int mode = getParamInfo(paramType, PARAM_MODE);

		switch (pos) {
		case POS_SYSTEM:
			// App-private file names are resolved inside the app's own directory, so a name
			// containing "/" is refused with false.
			if (fileName.contains("/")) {
				return ret;
			}

			int pattern = 0;
			// The auth field is not used: a new file is private to the app either way, since other
			// apps get no access to app storage.
			if (mode == MODE_APPEND) {
				pattern = Context.MODE_APPEND;
			} else {
				pattern = Context.MODE_PRIVATE;
			}

			fous = mCtx.openFileOutput(fileName, pattern);
			break;
		case POS_SDCARD:
			if (!EnvHelper.existSDCard()) {
				return ret;
			}

			// Like read, fileName is resolved against the SD card root.
			File file = new File(EnvHelper.getSDCardDir(), fileName);
			// MODE_NEW removes an existing file so the stream starts empty; any other mode keeps
			// an existing file, and a mode of 0 still overwrites it because append stays false.
			if (mode == MODE_NEW && file.exists() && file.isFile()) {
				if (!file.delete()) {
					return ret;
				}
			} else if (!file.exists()) {
				if (!file.createNewFile()) {
					return ret;
				}
			}

			boolean append = false; /*append, true - append; false - over write*/
			if (mode == MODE_APPEND) {
				append = true;
			}

			fous = new FileOutputStream(file, append);
			break;
		default:
			return ret;
		}

		// The stream is closed even if the write throws; the IOException propagates, and true is
		// returned only after a successful write and close.
		try {
			fous.write(content);
		} finally {
			fous.close();
		}
		ret = true;

		return ret;
	}

	public static boolean write(String fileName, byte[] content)
			throws IOException {
		// Defaults to appending on the SD card; the AUTH bits are carried but not read by write.
		return write(fileName, content, POS_SDCARD | MODE_APPEND
				| AUTH_PUBLIC);
	}

	/**
	 * Returns null when the file is missing or the location is unknown, and otherwise the whole
	 * file, read in 1 KB chunks; on the SD card the existence check also creates parent
	 * directories.
	 */
	public static byte[] read(String fileName, int paramType) throws IOException {
		byte[] content = null;
		FileInputStream fins = null;

		int pos = getParamInfo(paramType, PARAM_POS);
		if (fileExist(fileName, pos, false)) {
			switch (pos) {
			case POS_SYSTEM:
				fins = mCtx.openFileInput(fileName);
				break;
			case POS_SDCARD:
				File file = new File(EnvHelper.getSDCardDir(), fileName);
				fins = new FileInputStream(file);
				break;
			default:
				return content;
			}

			ByteArrayOutputStream bous = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = -1;
			try {
				while (true) {
					len = fins.read(buf);
					if (len == -1) {
						break;
					}

					bous.write(buf, 0, len);
				}
			} finally {
				fins.close();
			}

			content = bous.toByteArray();
			bous.close();
		}

		return content;
	}

	/**
	 * Only a regular file counts as existing, not a directory. With del true an existing file is
	 * deleted, but the method still returns true, meaning it existed.
	 */
	public static boolean fileExist(String fileName, int pos, boolean del) {
		boolean ret = false;
		File file = null;

		switch (pos) {
		case POS_SYSTEM:
			if (fileName.contains("/")) {
				return ret;
			} else {
				file = new File(mCtx.getFilesDir(), fileName);
			}
			break;
		case POS_SDCARD:
			prepareDir(fileName);

			file = new File(EnvHelper.getSDCardDir(), fileName);
			break;
		default:
			return ret;
		}

		if (file != null) {
			if (file.exists() && file.isFile()) {
				ret = true;
			}
		}

		if (ret && del) {
			file.delete();
		}

		return ret;
	}

	public static boolean fileExist(String fullPath) {
		File file = new File(fullPath);
		if (file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false for an unknown location or a failed delete; no existence check is made first.
	 */
	public static boolean delete(String fileName, int pos) {
		boolean ret = false;
		File file = null;

		switch (pos) {
		case POS_SYSTEM:
			ret = mCtx.deleteFile(fileName);
			break;
		case POS_SDCARD:
			file = new File(EnvHelper.getSDCardDir(), fileName);
			ret = file.delete();
			break;
		default:
			break;
		}

		return ret;
	}

	public static boolean isHasSDCard() {
		String status = Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(status)) {
			return true;
		}
		return false;
	}

	/**
	 * Creates <external storage>/Android/<package>/log only when external storage is mounted;
	 * getLogDir returns the same path, or null when storage is not mounted.
	 */
	public static void createLogDir(Context context) {
		if (isHasSDCard()) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			path += File.separator + "Android";
			path += File.separator + context.getPackageName();
			File sd = new File(path + File.separator + "log");
			if (!sd.exists()) {
				sd.mkdirs();
			}
		}
	}

	public static String getLogDir(Context context) {
		if (isHasSDCard()) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			path += File.separator + "Android";
			path += File.separator + context.getPackageName();
			return path + File.separator + "log";
		}
		return null;
	}

	/**
	 * Returns the text after the last '/', or the whole string when there is none, since
	 * lastIndexOf gives -1; for example ".../x.apk" gives "x.apk", and a trailing slash gives "".
	 */
	public static String getFileName(String url) {
		if (!StrHelper.valid(url)) {
			return null;
		}

		int pos = url.lastIndexOf("/");

		return url.substring(pos + 1, url.length());
	}

}
