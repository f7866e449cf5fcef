/*
 * Opens SettingActivity through the activity's startActivityForResult with request code 999. The
 * result is delivered to the activity's onActivityResult, not to this fragment's.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.more.SettingActivity;

class SettingClickListener implements View.OnClickListener {
	SettingClickListener(MoreFragment fragment) {
		ownerFragment = fragment;
	}
	final MoreFragment ownerFragment;

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(ownerFragment.mActivity,
				SettingActivity.class);
		ownerFragment.mActivity.startActivityForResult(mIntent, 999);
	}
}
