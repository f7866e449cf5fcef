package com.welmerex.mobileark.ui.activity.more;

import android.widget.CompoundButton;

class MsgSettingRefreshListener implements
        CompoundButton.OnCheckedChangeListener {

    final MsgSettingActivity activity;

    MsgSettingRefreshListener(MsgSettingActivity msgSettingActivity) {
        this.activity = msgSettingActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // Any change, on or off, calls savePushManner(). isChecked is never read.
        activity.savePushManner();

    }
}
