package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.mobileark.watchdog.service.WatchDogTask;
import com.welmerex.util.LogUtil;

import java.util.Calendar;

class ActivityScreenListener implements
    com.welmerex.mobileark.watchdog.service.ScreenStateListener {
  final BaseFragmentActivity activity;

  ActivityScreenListener(BaseFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScreenOn2() {
    LockService.keepAlive = true;

    // The lock service starts only on a managed device or when the hand lock is switched on.
    if (MAEngineManager.getInstance().getMdmAgent().isDeviceManaged()
        || activity.watchDogPrefs.getBoolean("isOpenHandLock", false)) {
      activity.startService(activity.lockServiceIntent);
      LogUtil.log(
          BaseFragmentActivity.TAG,
          "=======================onScreenOn 服务启动==============================");
    }

    WatchDogTask.isLockActive = false;
    LogUtil.log("LockTask.flag", "LockTask.flag on onScreenOn() is "
        + WatchDogTask.isLockActive);
    LogUtil.log(BaseFragmentActivity.TAG,
        "=======================onScreenOn 屏幕打开==============================");

    // A lock is due only when the app was in the foreground and no security check is pending.
    if (WatchDogTask.isSecurityPending == false
        && WatchDogTask.wasInForeground == true) {
      WatchDogTask.shouldLock = true;
    } else {
      WatchDogTask.shouldLock = false;
    }
  }

  @Override
  public void onScreenOff() {
    LockService.keepAlive = false;

    // The lock time is recorded only while in the foreground with a check pending. In every other
    // case the pending lock is cancelled.
    if (WatchDogTask.wasInForeground == true
        && WatchDogTask.isSecurityPending == true) {
      BaseActivity.lastExitTime = Calendar.getInstance().getTimeInMillis();// 记录锁屏时间
    } else {
      WatchDogTask.shouldLock = false;
    }
    // Always reset here, so a pending check never lasts past a screen-off.
    WatchDogTask.isSecurityPending = false;

    activity.stopService(activity.lockServiceIntent);

    LogUtil.log(BaseFragmentActivity.TAG,
        "=======================onScreenOff 屏幕关闭===============================");
  }
}
