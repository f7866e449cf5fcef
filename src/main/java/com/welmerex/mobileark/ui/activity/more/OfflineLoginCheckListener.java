/*
 * Stores the offline-login switch as the string preference "ark_offlinelogin", holding "true" or
 * "false", using the activity's base context.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.widget.CompoundButton;

import com.welmerex.util.DeviceUtil;

class OfflineLoginCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SecuritySettingActivity activity;

    OfflineLoginCheckListener(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // Unlike the earphone switch, this one uses the isChecked argument, so a state change made
        // by setChecked in code is saved too.
        if (isChecked) {
            DeviceUtil.setPreference(activity.getBaseContext(), "ark_offlinelogin", (Object) "true");
        } else {
            DeviceUtil
           .setPreference(activity.getBaseContext(), "ark_offlinelogin", (Object) "false");
        }
    }
}
