/*
 * Opens the watchdog screen in hand-password modify mode, flagged by the "modifyHandPw" extra,
 * from the security settings page.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

class HandPwdModifyOpenListener implements View.OnClickListener {

    final SecuritySettingActivity activity;

    HandPwdModifyOpenListener(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                activity,
                WatchDogMySelfActivity.class);
        intent.putExtra("modifyHandPw", true);
        // Started without asking for a result, unlike the setup path, which uses code 5.
        activity.startActivity(intent);

    }

}
