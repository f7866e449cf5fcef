/*
 * Reacts to clicks on the hand-lock switch on the security page: turning it on starts the setup
 * screen, while turning it off clears the stored flag, may stop the lock service and hides the
 * related settings.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

class HandLockToggleListener implements View.OnClickListener {

    final SecuritySettingActivity activity;

    HandLockToggleListener(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void onClick(View v) {
        // Setup starts only when the switch is on and the stored flag is still false, so a lock
        // that is already enabled is not set up again; the result comes back with request code 5.
        if (activity.openHandPwToggle.isChecked() && !activity.configStore.getBoolean("isOpenHandLock", false)) {
            Intent intent = new Intent(
                    activity,
                    WatchDogMySelfActivity.class);
            intent.putExtra("openHandLock", true);
            activity.startActivityForResult(intent, 5);

        }
        if (!activity.openHandPwToggle.isChecked()) {
            activity.configStore.putBoolean("isOpenHandLock", false);
        	// 当设备没有被管理的时候,关闭手势密码服务
        	boolean isMdmManaged = MAEngineManager.getInstance().getMdmAgent().isDeviceManaged();
        	if (!isMdmManaged){
        		activity.stopService(activity.lockServiceIntent);
        	}
            activity.modifyHandPwLayout.setVisibility(View.INVISIBLE);
            // 离线登陆开关隐藏
            activity.setOfflineLoginVisible(false);

        }
    }
}
