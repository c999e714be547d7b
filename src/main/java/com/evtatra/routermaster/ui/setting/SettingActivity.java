/*
 * Settings screen whose buttons lead to setting a gesture lock pattern, removing it after the
 * current pattern is verified, clearing the saved router account for the current Wi-Fi and going
 * back to login, opening feedback, or checking for an app update behind a progress dialog. One
 * click listener serves all five buttons and is bound, together with the button fields, by the
 * injection in init, which runs after the layout is set. Lock results come back through
 * onActivityResult, which refreshes the unlock button's visibility from whether a pattern is
 * stored in the lock preferences.
 */
package com.evtatra.routermaster.ui.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.evtatra.routermaster.R;
import com.evtatra.routermaster.base.BaseLockActivity;
import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.ui.UIHelper;
import com.evtatra.routermaster.ui.gusturelock.LockSetupActivity;
import com.evtatra.routermaster.ui.model.TitleModule;
import com.evtatra.routermaster.util.LockUtils;
import com.evtatra.routermaster.util.NetworkUtil;
import com.evtatra.routermaster.widget.dialog.NormalProgressDialog;

import org.liushui.mycommons.android.annotation.OnClick;
import org.liushui.mycommons.android.annotation.ViewInject;
import org.liushui.mycommons.android.annotation.helper.InjectHelper;
import org.liushui.mycommons.android.log.McLog;
import org.liushui.mycommons.android.util.McToastUtil;
import org.liushui.mycommons.android.util.McViewUtil;

public class SettingActivity extends BaseLockActivity {

    /**
     * Request codes tell onActivityResult which flow returned: lock pattern setup, or verification
     * before the stored pattern is removed.
     */
    final static int REQ_SETTING_LOCK = 100;
    final static int REQ_SETTING_UNLOCK = 101;
    TitleModule titleModule;
    @ViewInject(R.id.btnSettingLock)
    Button btnSettingLock;
    @ViewInject(R.id.btnSettingQuit)
    Button btnSettingQuit;
    @ViewInject(R.id.btnFeedback)
    Button btnFeedback;
    @ViewInject(R.id.btnUpdate)
    Button btnUpdate;
    @ViewInject(R.id.btnSettingUnLock)
    Button btnSettingUnLock;
    /**
     * Built in init; shown when an update check starts and dismissed from the update callback.
     */
    NormalProgressDialog progressDialog;

    /**
     * The listener dispatches by comparing the clicked view with the injected button fields by
     * reference, so those fields must be injected before any click can arrive.
     */
    @OnClick({R.id.btnSettingLock, R.id.btnSettingQuit,R.id.btnFeedback,R.id.btnUpdate, R.id.btnSettingUnLock})
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnSettingLock) {
                gotoLockSetupActivity();
            } else if(v == btnSettingUnLock) {
                /*显示解锁页面*/
                McLog.e("点击取消验证");
                // LockUtils opens the lock screen for a result only when a pattern is stored, so
                // with no pattern nothing opens; the pattern is removed later only if the screen
                // returns RESULT_OK.
                LockUtils.getInstance().gotoLockActivity(activity, REQ_SETTING_UNLOCK);
            } else if (v == btnSettingQuit) {
                // Account data is kept in a separate preferences store for each Wi-Fi name, so
                // with no SSID there is no store to clear and the network dialog is shown instead.
                String wifiName = NetworkUtil.getWifiSSID(context);
                if (wifiName != null) {
                    SharedPreferences sp = AppSharePre.getInstance().getWifiNameSp(wifiName);
                    SharedPreferences.Editor editor = sp.edit();
                    // The account and password are blanked for this SSID, not removed; commit
                    // writes synchronously, so the values are cleared before the login screen
                    // opens.
                    editor.putString("wifi_account", "");
                    editor.putString("wifi_password", "");
                    editor.commit();
                    UIHelper.gotoLogin(activity);
                } else {
                    NetworkUtil.showNetDialog(context);
                }
            } else if(v == btnFeedback) {
                FeedbackAgent agent = new FeedbackAgent(context);
                agent.startFeedbackActivity();
                UIHelper.doGotoAnim(activity);
            } else if(v == btnUpdate) {
                // The agent's own popup is turned off so this listener decides what to show for
                // each status; a status other than 0 to 3 shows nothing but still dismisses the
                // dialog.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                                break;
                            case 1: // has no update
                                McToastUtil.show("没有更新");
                                break;
                            case 2: // none wifi
                                McToastUtil.show("没有wifi连接， 只在wifi下更新");
                                break;
                            case 3: // time out
                                McToastUtil.show("超时");
                                break;
                        }
                        if(progressDialog != null && progressDialog.getDialog().isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                UmengUpdateAgent.update(activity);
                // The dialog is shown right after the check starts, and the callback dismisses it
                // only if it is still showing.
                progressDialog.show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        init();
    }

    private void init() {
        // Binds the @ViewInject fields and the @OnClick listener; it must come after
        // setContentView so the views exist in the inflated layout.
        InjectHelper.init(this, this);
        titleModule = new TitleModule(activity, "设置");
        progressDialog = new NormalProgressDialog(context);
        updateView();
    }

    private void updateView() {
        // A pattern stored under LOCK_KEY means a lock is set, and only then is the unlock button
        // visible.
        String patternString = AppSharePre.getInstance().getLockSp().getString(LockUtils.LOCK_KEY, null);
        McViewUtil.showORHiden(btnSettingUnLock, patternString != null);
    }

    void gotoLockSetupActivity() {
        Intent intent = new Intent(this, LockSetupActivity.class);
        startActivityForResult(intent, REQ_SETTING_LOCK);
        UIHelper.doGotoAnim(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The setup result is taken whatever its result code; setLock(false) marks the app
        // unlocked so the background timer in LockUtils starts counting, and updateView shows the
        // unlock button if setup stored a pattern.
        if (requestCode == REQ_SETTING_LOCK) {
            /*加锁成功*/
            LockUtils.getInstance().setLock(false);
            updateView();
        } else if (requestCode == REQ_SETTING_UNLOCK && resultCode == RESULT_OK) {
            /*取消验证 删除锁屏图案*/
            SharedPreferences sp = AppSharePre.getInstance().getLockSp();
            // clear() removes every entry in the lock preferences, not only LOCK_KEY; commit
            // finishes before updateView reads them again, so the unlock button is hidden.
            sp.edit().clear().commit();
            McToastUtil.show("取消身份验证成功");
            updateView();
        }
    }

}
