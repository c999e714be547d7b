// Stand-in for the org.liushui.mycommons library: shows a short Toast on the main thread, from
// any thread. The application calls init(Context) once in its onCreate.
package org.liushui.mycommons.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class McToastUtil {
	private static Context context;
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static void show(final String text) {
		HANDLER.post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
