/*
 * When this switch is turned off, it turns the hand-password toggle back on and shows the
 * offline-login option; turning it on does nothing.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.widget.CompoundButton;

class SecuritySwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SecuritySettingActivity activity;

    SecuritySwitchListener(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (!isChecked) {
            activity.openHandPwToggle.setChecked(true);
            // 离线登陆选项显示
            activity.setOfflineLoginVisible(true);
        }
    }
}
