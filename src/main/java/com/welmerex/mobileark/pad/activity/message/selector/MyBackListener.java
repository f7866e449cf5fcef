/*
 * Forwards taps on the my-files screen's back menu to MyPadActivity.onBackPressed, which closes
 * that screen.
 */
package com.welmerex.mobileark.pad.activity.message.selector;

import android.view.View;

class MyBackListener implements View.OnClickListener {
	final MyPadActivity activity;

	MyBackListener(MyPadActivity fileMyActivity) {
		this.activity = fileMyActivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onBackPressed();
	}
}
