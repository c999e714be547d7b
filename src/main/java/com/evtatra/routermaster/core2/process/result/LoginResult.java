/*
 * Records whether a login attempt succeeded. BaseRouter sets code to CODE_OK only when success is
 * true.
 */
package com.evtatra.routermaster.core2.process.result;

import com.evtatra.routermaster.core2.process.BaseResult;

public class LoginResult extends BaseResult {

	public boolean success;

    @Override
    public String toString() {
        return "LoginResult [success=" + success + "]";
    }

}
