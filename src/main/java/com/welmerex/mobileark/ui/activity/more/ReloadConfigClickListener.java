package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

class ReloadConfigClickListener implements View.OnClickListener {

    final SecuritySettingActivity activity;

    ReloadConfigClickListener(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showReloadDialog();
    }
}
