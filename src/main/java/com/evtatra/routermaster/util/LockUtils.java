/*
 * Singleton that tracks whether the app is locked behind a gesture pattern, opens the lock screen
 * when a pattern is stored, and runs a watcher thread that locks the app again after sixty seconds
 * in the background. isLock starts true, callers set it false after a lock flow, and the watcher
 * sets it back to true. Both fields are volatile because the watcher thread and the caller's
 * thread read and write them.
 */
package com.evtatra.routermaster.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.evtatra.routermaster.R;
import com.evtatra.routermaster.core.app.AppSharePre;
import com.evtatra.routermaster.ui.gusturelock.LockActivity;

import java.util.List;

import org.liushui.mycommons.android.log.McLog;

public class LockUtils {

    public final static String LOCK = "lock";
    public final static String LOCK_KEY = "lock_key";
    private static LockUtils instance = new LockUtils();
    private volatile boolean isLock;
    /*是否加锁状态*/
    private volatile int time;
    /*在后台的时间*/

    public static LockUtils getInstance() {
        return instance;
    }

    private LockUtils() {
        isLock = true;
        time = 0;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * Opens the lock screen with no result when locked; gotoLockActivity does nothing when no
     * pattern is stored, so the locked state alone shows no screen.
     */
    public void handleLockActivity(Context context) {
        McLog.e("handle Lock:" + isLock());
        if (isLock()) {
            gotoLockActivity(context, -1);
        }
    }

    /**
     * req -1 means a plain startActivity; any other req needs an Activity context to receive the
     * result, and with a non-Activity context nothing starts.
     */
    public void gotoLockActivity(Context context, int req) {
        String lockPattenString = AppSharePre.getInstance().getLockSp().getString(LOCK_KEY, null);
        if (lockPattenString != null) {
            Intent intent = new Intent(context, LockActivity.class);
            if (req == -1) {
                context.startActivity(intent);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, req);
            }
        }
    }

    /**
     * Each call resets the counter and starts another thread that loops for as long as the process
     * runs, continuing after an interrupt. Once a second, while unlocked, it counts consecutive
     * background seconds and resets to 0 whenever the app is not in the background, so 59
     * background seconds followed by one foreground second starts over. At 60 it sets isLock;
     * while locked the counter is left alone.
     */
    public void lockAppLeaveOneMinute(final Context context) {
        time = 0;
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {

                        while (true) {
                            Thread.sleep(1000);
                            if (!isLock) {
                                boolean isAppOnBackground = isAppOnBackground(
                                        context, activityManager);
                                if (isAppOnBackground) {
                                    time += 1;
                                } else {
                                    time = 0;
                                }
                                if (time >= 60) {
                                    McLog.e(R.string.app_name + "已上锁");
                                    isLock = true;
                                    time = 0;
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Finds the process whose name equals the package name; only IMPORTANCE_BACKGROUND counts as
     * background, any other importance counts as not, and with no matching process the result is
     * false.
     */
    boolean isAppOnBackground(Context context, ActivityManager activityManager) {

        boolean isAppOnBackground = false;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    isAppOnBackground = true;
                }else
                	isAppOnBackground=false;
                break;
            }
        }
        return isAppOnBackground;
    }

}
