/*
 * On every resume, after the base onResume, it hands itself to LockUtils, which handles the
 * gesture lock.
 */
package com.evtatra.routermaster.base;

import com.evtatra.routermaster.util.LockUtils;

/**
 * 需要手势验证的界面：回到前台时若已上锁则先显示解锁界面
 */
public class BaseLockActivity extends BaseAppActivity {

	@Override
	protected void onResume() {
		super.onResume();
		LockUtils.getInstance().handleLockActivity(this);
	}
}
