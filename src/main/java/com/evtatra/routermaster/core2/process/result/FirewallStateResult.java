/*
 * Reports the router's firewall switches. canUseBlackList is true only when the master switch, the
 * MAC filter and its enabled mode are all on.
 */
package com.evtatra.routermaster.core2.process.result;

import com.evtatra.routermaster.core2.process.BaseResult;

public class FirewallStateResult extends BaseResult {



	/**
	 * 总开关，以及对黑名单的感知
	 * */
	public boolean isFirewallOpen;
	/**黑名单功能是否处于打开状态*/
	public boolean isMacFilterOpen;
	/**黑名单是否处于黑名单被限制模式下*/
	public boolean isMacEnable;
	public boolean canUseBlackList(){
		return isFirewallOpen && isMacEnable && isMacFilterOpen;
	}

	@Override
	public String toString() {
		return "FirewallInfoResult [isFirewallOpen=" + isFirewallOpen
				+ ", isMacFilterOpen=" + isMacFilterOpen + ", isMacEnable="
				+ isMacEnable + "]";
	}

}
