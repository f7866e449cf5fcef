/*
 * Run as a Runnable; getInstance gets the application context rather than the activity, and the
 * returned helper is not kept.
 */
package com.welmerex.mobileark.ui.activity.more;

import com.welmerex.mobileark.watchdog.service.PreferenceHelper;

// 提前创建 PreferenceHelper 实例
class WatchDogInitTask implements Runnable {

    final SecuritySettingActivity activity;

    WatchDogInitTask(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void run() {
        PreferenceHelper.getInstance(activity
                .getApplicationContext());
    }
}
