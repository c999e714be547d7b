/*
 * Routes leveled log messages to logcat, to a log file on the SD card, or both, according to a bit
 * mask that init sets. Callers use logDebug, logInfo, logWarn or logError, each gated by a
 * per-level flag from setDebug. These pass to the synchronized log, which checks the mode bits and
 * formats file lines through writeLog. record appends to a separate maintenance file with the same
 * line format, whatever the mode. All state is static and shared by the whole process.
 */
package com.evtatra.routermaster.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 日志工具 1.可以将logcat输出保存到文件，分模式：MODE_LOGCAT只输出到控制台，MODE_LOGFILE只保存到文件，MODE_ALL既输出到控制台也要保存到文件
 * 2.输出时，需要指定module
 */
public class LogHelper {
	public static final int MODE_NONE = 0x0;
	public static final int MODE_LOGCAT = 0x1;
	/**
	 * Mode values are bit masks: MODE_ALL (0x11) is MODE_LOGCAT (0x1) OR MODE_LOGFILE (0x10), so
	 * needLogcat and needLogFile each test one bit.
	 */
	public static final int MODE_LOGFILE = 0x10;
	public static final int MODE_ALL = 0x11;

	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	/**
	 * All four level flags start false, so the logX wrappers output nothing until setDebug turns
	 * them on.
	 */
	public static boolean DEBUG_LOG_MODE = false;
	public static boolean INFO_LOG_MODE = false;
	public static boolean WARN_LOG_MODE = false;
	public static boolean ERROR_LOG_MODE = false;

	private static int mMode = MODE_LOGCAT;
	private static String mTag = "default tag";
	private static boolean mAutoDelete = true;
	private static String mFileName = "";
	private static int mFileParam = FileHelper.POS_SDCARD | FileHelper.MODE_APPEND | FileHelper.AUTH_PUBLIC;

	/**
	 * Built at class load, so the first use of LogHelper already calls EnvHelper.getPackInfo().
	 */
	private static final String mRecordFileName = EnvHelper.getPackInfo().mSelfPackName + File.separator
			+ "mantain_record.log"; // 另一个日志文件
	private static final int mRecordFileParam = FileHelper.POS_SDCARD | FileHelper.MODE_APPEND | FileHelper.AUTH_PUBLIC;

	/*
	 * 初始化 mMode:MODE_LOGCAT只输出到控制台，MODE_LOGFILE只保存到文件，MODE_ALL既输出到控制台也要保存到文件
	 * mTag:日志文件名，仅当mMode为MODE_LOGFILE、MODE_ALL时有效 autoDelete:标记每次初始化时，是否删除原有日志，仅当mMode为MODE_LOGFILE、MODE_ALL时有效
	 * 注意：使用Log文件接口前，必须先调init进行初始化
	 */
	public static void init(int mode, String tag, boolean autoDel) {
		// Mode, tag and autoDel change only inside this guard; a call that the guard skips leaves
		// all three and the file name as they were.
		if (!StrHelper.valid(mFileName)) { // 保证只有第一次初始化时有效
			mMode = mode;
			mTag = tag;
			mAutoDelete = autoDel;

			mFileName = EnvHelper.getPackInfo().mSelfPackName + File.separator + mTag + ".log";
			FileHelper.fileExist(mFileName, FileHelper.POS_SDCARD, mAutoDelete);
		}
    }

	public static void setDebug(boolean showDebugMsg, boolean showInfoMsg, boolean showWarMsg, boolean showErrorMsg) {
		DEBUG_LOG_MODE = showDebugMsg;
		INFO_LOG_MODE = showInfoMsg;
		WARN_LOG_MODE = showWarMsg;
		ERROR_LOG_MODE = showErrorMsg;
	}

	private static boolean needLogcat() {
		return ((mMode & MODE_LOGCAT) == MODE_LOGCAT);
	}

	private static boolean needLogFile() {
		// Example: mMode 0x11 & 0x10 gives 0x10, so file logging is on if an SD card exists; the
		// default 0x1 & 0x10 gives 0, so it is off.
		return ((mMode & MODE_LOGFILE) == MODE_LOGFILE) && EnvHelper.existSDCard();
	}

	public static void writeLog(String fileName, int fileParam, String levStr, String modStr, String logStr) {
		String timeStr = DateUtil.formatTime(new Date());
		String outStr;

		// Produces lines like "<time> <info> <tag>message\r\n"; the module part is dropped when
		// modStr is null, and no space separates it from the message.
		if (modStr == null)
			outStr = timeStr + " " + "<" + levStr + "> " + logStr + "\r\n";
		else
			outStr = timeStr + " " + "<" + levStr + "> " + "<" + modStr + ">" + logStr + "\r\n";

		try {
			FileHelper.write(fileName, outStr.getBytes(), fileParam);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeKeyLog(String fileName, int fileParam, String logStr) {
		String outStr = logStr + "\r\n";

		try {
			FileHelper.write(fileName, outStr.getBytes(), fileParam);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized static void log(int level, String tag, String msg) {
		// A message that StrHelper.valid rejects is dropped before any output; a rejected tag
		// becomes "default", so writeLog always gets a module.
		if (!StrHelper.valid(msg))
			return;

		String tag2;
		if (!StrHelper.valid(tag))
			tag2 = "default";
		else
			tag2 = tag;

		boolean needLogcat = needLogcat();
		boolean needLogFile = needLogFile();

		// Levels outside DEBUG to ERROR fall to default and are dropped without output.
		switch (level) {
		case DEBUG:
			if (needLogcat)
				Log.d(tag2, msg);
			if (needLogFile)
				writeLog(mFileName, mFileParam, "debug", tag2, msg);
			break;
		case INFO:
			if (needLogcat)
				Log.i(tag2, msg);
			if (needLogFile)
				writeLog(mFileName, mFileParam, "info", tag2, msg);
			break;
		case WARN:
			if (needLogcat)
				Log.w(tag2, msg);
			if (needLogFile)
				writeLog(mFileName, mFileParam, "warn", tag2, msg);
			break;
		case ERROR:
			if (needLogcat)
				Log.e(tag2, msg);
			if (needLogFile)
				writeLog(mFileName, mFileParam, "error", tag2, msg);
			break;
		default:
			break;
		}
	}

	public synchronized static void record(String logStr) {
		FileHelper.fileExist(mRecordFileName, FileHelper.POS_SDCARD, false);
		writeLog(mRecordFileName, mRecordFileParam, "record", "maintain", logStr);
	}

	public static void logDebug(String tag,String log){

		if (DEBUG_LOG_MODE){
			LogHelper.log(LogHelper.DEBUG, tag,log);
		}
    }

	public static void logInfo(String tag,String log){
		if (INFO_LOG_MODE){
			LogHelper.log(LogHelper.INFO, tag,log);
		}
	}

	public static void logWarn(String tag,String log){
		if (WARN_LOG_MODE){
			LogHelper.log(LogHelper.WARN, tag,log);
		}
	}

	public static void logError(String tag,String log){
		if (ERROR_LOG_MODE){
			LogHelper.log(LogHelper.ERROR, tag,log);
		}
	}
}
