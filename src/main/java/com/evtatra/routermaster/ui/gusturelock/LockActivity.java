/*
 * Unlock screen. When LockPatternView reports a finished pattern, the pattern is turned into its
 * digit string and compared with the one stored under LockUtils.LOCK_KEY in the lock preferences.
 * A match clears the lock in LockUtils, returns RESULT_OK and closes the screen. A mismatch shows
 * the error in red and marks the pattern wrong, and the screen stays open for another try. It
 * extends BaseAppActivity, so resuming it does not ask LockUtils for the lock again.
 */
package com.evtatra.routermaster.ui.gusturelock;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.evtatra.routermaster.R;
import com.evtatra.routermaster.base.BaseAppActivity;
import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.util.LockUtils;

import java.util.List;

import org.liushui.mycommons.android.annotation.ViewInject;
import org.liushui.mycommons.android.annotation.helper.InjectHelper;

/**
 * 验证手势密码：对了就解锁并返回，错了提示并留在本页。
 */
public class LockActivity extends BaseAppActivity implements LockPatternView.OnPatternListener {

	@ViewInject(R.id.lockTitle)
	private TextView lockTitle;
	@ViewInject(R.id.lockText)
	private TextView lockText;
	@ViewInject(R.id.lock_pattern)
	private LockPatternView lockPatternView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lock);
		InjectHelper.init(this, this);
		lockTitle.setText("请输入手势密码");
		lockPatternView.setOnPatternListener(this);
	}

	@Override
	public void onBackPressed() {
		moveTaskToBack(true); // 不能返回被锁住的页面，程序退到后台，仍然上锁
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		String lockPattern = AppSharePre.getInstance().getLockSp().getString(LockUtils.LOCK_KEY, null);
		// With no stored pattern, lockPattern is null and equals returns false, so every attempt
		// fails.
		if (LockPatternView.patternToString(pattern).equals(lockPattern)) {
			LockUtils.getInstance().setLock(false);
			setResult(RESULT_OK);
			finish();
		} else {
			lockText.setText(getString(R.string.lockpattern_error));
			lockText.setTextColor(Color.RED);
			// The wrong mode lasts until the next touch, whose ACTION_DOWN resets the view to
			// Correct.
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		}
	}
}
