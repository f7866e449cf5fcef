/*
 * Unbinds the device and resets local state: clears user data and the hand lock, re-initialises
 * the app, unbinds through the MDM agent, marks the login screen to show, then posts message 2 to
 * the activity's Handler.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Context;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.AppUtils;

class DeviceUnbindTask implements Runnable {

    final SecuritySettingActivity activity;

    DeviceUnbindTask(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void run() {
        AppUtils.clearUserData((Context) activity);

        AppUtils.clearHandLock((Context) activity);
        AppUtils.initAppOnActivity(activity);
        MAEngineManager.getInstance().getMdmAgent()
                .unbindDevice(activity);
        PreferenceHelper.getInstance(activity).putBoolean("isloginshow", true);
        activity.getHandler().sendEmptyMessage(2);

    }
}
