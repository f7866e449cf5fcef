/*
 * Click handler that opens DeviceInfoActivity, using the AboutActivity it was built with both as
 * the intent's context and as the activity that starts it.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

class AboutDeviceInfoListener implements View.OnClickListener {

	final AboutActivity aboutActivity;

	AboutDeviceInfoListener(AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(aboutActivity, DeviceInfoActivity.class);
		aboutActivity.startActivity(intent);
	}
}
