/*
 * Opens the password change screen, PwdModifyActivity, from the security settings page when
 * clicked.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

class PwdModifyOpenListener implements View.OnClickListener {

    final SecuritySettingActivity activity;

    PwdModifyOpenListener(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void onClick(View v) {
        // Started with no extras and no request code.
        Intent intent = new Intent(activity,
                PwdModifyActivity.class);
        activity.startActivity(intent);

    }
}
