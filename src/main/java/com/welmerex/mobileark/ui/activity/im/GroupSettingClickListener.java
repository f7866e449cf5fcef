package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

/**
 * The title bar's back arrow on the group info page: leaves as the back key does, handing the
 * chat info with its do-not-disturb state back to the chat.
 */
class GroupSettingClickListener implements View.OnClickListener {
    final IMGroupInfoActivity activity;

    GroupSettingClickListener(IMGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
