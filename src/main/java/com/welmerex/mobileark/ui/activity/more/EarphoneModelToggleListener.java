/*
 * Saves the earphone-mode switch on the message settings page as the string preference
 * "earphonemodel_tb".
 */
package com.welmerex.mobileark.ui.activity.more;

import android.widget.CompoundButton;

import com.welmerex.util.DeviceUtil;

class EarphoneModelToggleListener implements
        CompoundButton.OnCheckedChangeListener {

    final MsgSettingActivity activity;

    EarphoneModelToggleListener(MsgSettingActivity msgSettingActivity) {
        this.activity = msgSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // The state comes from the activity's earphoneToggle rather than the isChecked argument,
        // and is stored as the text "true" or "false", not as a boolean.
        if (activity.earphoneToggle.isChecked()) {
            // 播放模式 耳机模式 木机模式
            DeviceUtil.setPreference(
                    activity.getApplicationContext(), "earphonemodel_tb", (Object) "true");
        } else {
            DeviceUtil.setPreference(
                    activity.getApplicationContext(), "earphonemodel_tb", (Object) "false");
        }
    }
}
