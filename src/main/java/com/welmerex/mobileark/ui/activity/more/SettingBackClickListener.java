/*
 * Leaves the settings screen: after logging fromWelcome under the tag test, it starts
 * LoginActivity when fromWelcome is true and then always finishes, so a user who came from welcome
 * lands on login.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.welmerex.mobileark.ui.activity.LoginActivity;

class SettingBackClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingBackClickListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view) {
		Log.d("test", "topbar_back,isFromWelcomAct:" + activity.fromWelcome);
		if (activity.fromWelcome) {
			Intent it = new Intent(activity, LoginActivity.class);
			activity.startActivity(it);
		}
		activity.finish();
	}

}
