// Stand-in for the Umeng update service. No server exists and nothing is fetched: update()
// answers on the main thread as a server with no newer version (status 1, hasUpdate false).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				UpdateResponse response = new UpdateResponse();
				response.hasUpdate = false;
				if (listener != null) {
					listener.onUpdateReturned(1, response);
				}
				if (autoPopup && response.hasUpdate) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	/**
	 * This dialog shows only the title, the log and an OK button that closes it. The Umeng SDK's
	 * dialog also offers to download the update.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle(response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("确定", null)
				.show();
	}
}
