/*
 * Callback with an empty onFail, so a subclass implements only onResult and failures are ignored.
 */
package com.evtatra.routermaster.core2.router;

import com.evtatra.routermaster.core2.process.BaseResult;

public abstract class OnRouterCallback2<T extends BaseResult> implements OnRouterCallback<T>{
	@Override
	public void onFail(Exception e) {
	}
}
