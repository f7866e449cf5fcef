/*
 * Reacts to the screen turning off and on by updating static flags in LockService and WatchDogTask
 * that drive the app lock. Screen-off clears keep-alive, records the exit time or cancels the lock
 * request, clears any pending security check and stops the lock service. Screen-on sets
 * keep-alive, starts the lock service when the device is managed or the hand-lock setting is on,
 * clears the active-lock flag and decides whether to request a lock.
 */
package com.welmerex.mobileark.ui.activity.app;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.mobileark.watchdog.service.WatchDogTask;
import com.welmerex.util.LogUtil;

import java.util.Calendar;

class ScreenStateListener implements com.welmerex.mobileark.watchdog.service.ScreenStateListener {
    final WsActivity activity;

    ScreenStateListener(WsActivity wsActivity) {
        super();
        activity = wsActivity;
    }

    @Override
    public void onScreenOff() {
        LockService.keepAlive = false;
        // The exit time is recorded only when the app was in the foreground with a security check
        // pending. Otherwise no lock is requested.
        if (WatchDogTask.wasInForeground && WatchDogTask.isSecurityPending) {
            BaseActivity.lastExitTime = Calendar.getInstance().getTimeInMillis();
        } else {
            WatchDogTask.shouldLock = false;
        }
        // Cleared after the branch above has read it, so the next screen-on sees no pending check
        // unless it is set again in between.
        if (WatchDogTask.isSecurityPending) {
            WatchDogTask.isSecurityPending = false;
        }
        // Stopped on every screen-off whichever branch ran; screen-on decides whether to start it
        // again.
        activity.stopService(activity.lockIntent);
        LogUtil.log(activity.logTag, "=======================onScreenOff \u5C4F\u5E55\u5173\u95ED===============================");
    }

    @Override
    public void onScreenOn2() {
        LockService.keepAlive = true;
        if (MAEngineManager.getInstance().getMdmAgent().isDeviceManaged() || activity.lockSettings.getBoolean("isOpenHandLock", false)) {
            activity.startService(activity.lockIntent);
            LogUtil.log(activity.logTag, "=======================onScreenOn \u670D\u52A1\u542F\u52A8==============================");
        }
        WatchDogTask.isLockActive = false;
        LogUtil.log("LockTask.flag", (new StringBuilder()).append("LockTask.flag on onScreenOn() is ").append(WatchDogTask.isLockActive).toString());
        LogUtil.log(activity.logTag, "=======================onScreenOn \u5C4F\u5E55\u6253\u5F00==============================");
        // A lock is requested on wake only when the app was in the foreground and no check is
        // still pending.
        if (!WatchDogTask.isSecurityPending && WatchDogTask.wasInForeground) {
            WatchDogTask.shouldLock = true;
        } else {
            WatchDogTask.shouldLock = false;
        }
    }
}
