/*
 * Turns every broadcast that carries an action into a network-change request for CoreService.
 */
package com.evtatra.routermaster.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtatra.routermaster.core.CoreService;

import org.liushui.mycommons.android.log.McLog;

public class NetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		McLog.i("action = " +intent.getAction());
		if (intent == null || intent.getAction() == null) {
			return;
		}
		// The action value is never compared, so any action this receiver is registered for
		// triggers the same request.
		CoreService.launch(CoreService.ACTION_NET_CHANGE);
	}
}
