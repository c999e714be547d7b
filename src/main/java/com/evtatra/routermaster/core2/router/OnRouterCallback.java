/*
 * Receives an action's outcome: onResult gets the parsed result and onFail gets an exception.
 */
package com.evtatra.routermaster.core2.router;

import com.evtatra.routermaster.core2.process.BaseResult;

public interface OnRouterCallback<T extends BaseResult>{
	public void onResult(T result);
	public void onFail(Exception e);
}
