/*
 * Action-sheet handler: entry 0 asks the MDM agent to update the device policy, and
 * DevicePolicyResultCallback reports the result.
 */
package com.welmerex.mobileark.ui.activity.more;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;

// 更新设备策略
class DevicePolicyUpdateListener implements OnIndexChangeListener {

    final SecuritySettingActivity activity;

    final ActionSheetDialog dialog;

    DevicePolicyUpdateListener(SecuritySettingActivity securitySettingActivity,
            ActionSheetDialog sheetDialog) {
        this.activity = securitySettingActivity;
        this.dialog = sheetDialog;
    }

    @Override
    public void onIndexChange(int index) {
        // Other indexes do nothing and leave the sheet open; the sheet hides right after the
        // request is sent, without waiting for the callback.
        if (index == 0 ) {// 重新加载
            MAEngineManager
                    .getInstance()
                    .getMdmAgent()
                    .updateDevicePolicy(new DevicePolicyResultCallback(this));
            dialog.hideSheet();
        }
    }
}
