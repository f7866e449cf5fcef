package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PersonalInfoBackListener implements View.OnClickListener {

	/**
	 * 构造个人名片返回事件监听器事件监听器对象
	 * 
	 * @param personalinfoactivity
	 *            个人名片Activity
	 */
	PersonalInfoBackListener(
			final PersonalInfoActivity personalinfoactivity) {
		activity = personalinfoactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = activity.getIntent();
		if (intent != null) {
			// A missing "fromchat" extra defaults to 2, so openChat runs unless the caller set
			// another value. A null intent also goes home.
			if (intent.getIntExtra("fromchat", 2) == 2) {
				activity.openChat();
			}
		} else {
			activity.openChat();
		}
		// RESULT_OK is set on every path before finishing.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	/**
	 * 个人名片Activity
	 */
	private final PersonalInfoActivity activity;
}
