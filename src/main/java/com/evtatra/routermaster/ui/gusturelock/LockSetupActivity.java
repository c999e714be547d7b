/*
 * Walks the user through drawing an unlock pattern twice and stores it once both drawings match.
 * The step field drives everything: the pattern view's detection callback and the two buttons
 * change step, then call updateView, which sets the title, the buttons and whether the pattern
 * view takes input. The first accepted drawing is kept in choosePattern, and each later drawing is
 * compared against it. A match writes the pattern string into the lock SharedPreferences under
 * LockUtils.LOCK_KEY and closes the activity.
 */
package com.evtatra.routermaster.ui.gusturelock;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtatra.routermaster.R;
import com.evtatra.routermaster.base.BaseAppActivity;
import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.util.LockUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.liushui.mycommons.android.annotation.OnClick;
import org.liushui.mycommons.android.annotation.ViewInject;
import org.liushui.mycommons.android.annotation.helper.InjectHelper;
import org.liushui.mycommons.android.util.McToastUtil;
import org.liushui.mycommons.android.util.McViewUtil;

public class LockSetupActivity extends BaseAppActivity  implements LockPatternView.OnPatternListener{
	private static final String TAG = "LockSetupActivity";

	/**
	 * step always holds one of these four values, and updateView maps each value to one fixed
	 * screen layout.
	 */
	private static final int STEP_1 = 1; // 开始
	private static final int STEP_2 = 2; // 第一次设置手势完成
	private static final int STEP_3 = 3; // 第二次设置手势
	private static final int STEP_4 = 4; // 第二次设置手势完成
	
	@ViewInject(R.id.lockPattern) 
	private LockPatternView lockPatternView;
	@ViewInject(R.id.lockSetupTitle) 
	private TextView lockTitle;
	@ViewInject(R.id.btnCancel) 
	private Button btnCancel;
	@ViewInject(R.id.btnConfirm) 
	private Button btnConfirm;
	
	/**
	 * Null means no first drawing has been accepted yet, and onPatternDetected relies on this to
	 * tell a first drawing from a confirming one; only STEP_1 in updateView resets it.
	 */
	private List<LockPatternView.Cell> choosePattern;
	
	private int step; // 当前步骤
	
	/**
	 * Set by the comparison in onPatternDetected and read by updateView in STEP_4 to choose
	 * between the success layout and the retry layout.
	 */
	private boolean confirm = false;  // 验证密码是一致
	
	@OnClick({R.id.btnCancel, R.id.btnConfirm})
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnCancel:
				if(step == STEP_1 || step == STEP_3 || step == STEP_4){ // 开始、第二次设置手势、第二次设置完成(取消)
					finish();
				}else if(step == STEP_2){ // 第一次设置完成 (重新设置)
					step = STEP_1;
					updateView();
				}
				break;
			case R.id.btnConfirm:
				if(step == STEP_2){ // 第一次设置完成(继续，确认一次密码)
					step = STEP_3;
					updateView();
				}else if(step == STEP_4){ // 第二次设置完成 (确认/确定)
					// The stored value is the string that patternToString makes from the first
					// drawing, and commit writes it before finish runs.
					SharedPreferences prefs = AppSharePre.getInstance().getLockSp();
					prefs.edit().putString(LockUtils.LOCK_KEY, LockPatternView.patternToString(choosePattern)).commit();
					finish();
				}
				break;}
			 }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lock_setup);
		InjectHelper.init(this, this);
		lockPatternView.setOnPatternListener(this);
		// Starting in STEP_1 makes updateView clear any old pattern and reset choosePattern before
		// the first drawing.
		step = STEP_1;
		updateView();
		LockUtils.getInstance().gotoLockActivity(this, -1);
	}

	private void updateView(){
		switch (step) {
		case STEP_1:
			lockTitle.setText("设置新的手势密码");
			lockTitle.setTextColor(Color.WHITE);
			btnCancel.setText(R.string.cancel);
			btnConfirm.setText("");
			btnConfirm.setEnabled(false);
			McViewUtil.hiden(btnConfirm);
			// Clearing the saved drawing makes the next detected pattern count as a new first
			// drawing.
			choosePattern = null;
			confirm = false;
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		case STEP_2:
			lockTitle.setText("请点击继续，确认一次密码");
			lockTitle.setTextColor(Color.RED);
			btnCancel.setText(R.string.try_again);
			btnConfirm.setText(R.string.goon);
			btnConfirm.setEnabled(true);
			McViewUtil.show(btnConfirm);
			lockPatternView.disableInput();
			break;
		case STEP_3:
			lockTitle.setText("请再输入一次手势密码");
			lockTitle.setTextColor(Color.WHITE);
			btnCancel.setText(R.string.cancel);
			btnConfirm.setText("");
			btnConfirm.setEnabled(false);
			McViewUtil.hiden(btnConfirm);
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		case STEP_4:
			btnCancel.setText(R.string.cancel);
			if(confirm){
				lockTitle.setText("设置成功");
				lockTitle.setTextColor(Color.WHITE);
				btnConfirm.setText(R.string.confirm);
				btnConfirm.setEnabled(true);
				McViewUtil.show(btnConfirm);
				McToastUtil.show("设置手势密码成功");
				lockPatternView.disableInput();
			}else{
				lockTitle.setText("输入错误，请重新输入");
				lockTitle.setTextColor(Color.RED);
				btnConfirm.setText("");
				btnConfirm.setEnabled(false);
				McViewUtil.hiden(btnConfirm);
				// Input stays on and choosePattern is kept, so every new drawing is compared with
				// the first one until one matches or the user cancels.
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				lockPatternView.enableInput();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPatternStart() {
		Log.d(TAG,"onPatternStart");
	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG,"onPatternCleared");
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		Log.d(TAG,"onPatternCellAdded");
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		Log.d(TAG,"onPatternDetected");
		// Drawings under four cells are rejected without changing the state. For example, a 3-cell
		// drawing shows the Wrong mode and leaves step and choosePattern as they were.
		if(pattern.size() < 4){
				Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			return ;
		}
		
		if(choosePattern == null){ // 第一次设置图案
			// Copying the list means later changes to the view's list cannot alter the saved
			// drawing.
			choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
			Log.d(TAG,"choosePattern = " + Arrays.toString(choosePattern.toArray()));
			// The first accepted drawing moves straight to the second-entry layout.
			step = STEP_3;
			updateView();
		}else { // 二次确认
			Log.d(TAG,"choosePattern = " + Arrays.toString(choosePattern.toArray()));
			Log.d(TAG,"pattern = " + Arrays.toString(pattern.toArray()));
			// List.equals compares the cells pairwise in order, so the same cells drawn in a
			// different order count as a mismatch.
			if(choosePattern.equals(pattern)){
				Log.d(TAG,"pattern = " + Arrays.toString(pattern.toArray()));
				confirm = true;
			}else {
				confirm = false;
			}
			step = STEP_4;
			updateView();
			
			// On a match the pattern is saved with apply, which does not block, and the screen
			// closes right away, so the success layout is shown only briefly.
			if(step == STEP_4 && confirm){ // 第二次手势验证一致
				SharedPreferences prefs = AppSharePre.getInstance().getLockSp();
				prefs.edit().putString(LockUtils.LOCK_KEY, LockPatternView.patternToString(choosePattern)).apply();
				finish();
			}
		}
	}
}
