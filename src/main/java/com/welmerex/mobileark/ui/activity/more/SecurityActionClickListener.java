/*
 * Passes a click on the security page to the activity's showUnbindDialog, which decides what is
 * shown next.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

class SecurityActionClickListener implements View.OnClickListener {

    final SecuritySettingActivity activity;

    SecurityActionClickListener(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showUnbindDialog();

    }
}
