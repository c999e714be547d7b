// Stand-in for the org.liushui.mycommons library: logging helpers over android.util.Log.
package org.liushui.mycommons.android.log;

import android.util.Log;

public class McLog {
	private static final String TAG = "McLog";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}

	// Without args the text is logged as is, so a '%' in it is not read as a format.
	public static void i(String format, Object... args) {
		Log.i(TAG, args.length == 0 ? format : String.format(format, args));
	}

	// Logs the class and method that called it.
	public static void mByStackTrace() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.i(TAG, caller.getClassName() + "." + caller.getMethodName());
	}
}
