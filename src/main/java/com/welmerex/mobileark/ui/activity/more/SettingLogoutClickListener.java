package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.LoginActivity;

class SettingLogoutClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingLogoutClickListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view) {
		// Nothing happens while a wait dialog is showing or validation fails. saveSettings always runs
		// before any navigation and before finish.
		if (!activity.isWaitDialogShowing() && activity.validateInput()) {
			activity.saveSettings();
			if (activity.fromWelcome) {
				Intent it = new Intent(activity, LoginActivity.class);
				activity.startActivity(it);
			}
			activity.finish();
		}
	}

}
