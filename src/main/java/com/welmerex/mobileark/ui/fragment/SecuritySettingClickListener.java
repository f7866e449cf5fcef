/*
 * Opens SecuritySettingActivity on click with the boolean extra more set to true. The fragment's
 * activity is the context and the start goes through the fragment.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.more.SecuritySettingActivity;

class SecuritySettingClickListener implements View.OnClickListener {
	SecuritySettingClickListener(MoreFragment fragment) {
		ownerFragment = fragment;
	}
	final MoreFragment ownerFragment;

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(ownerFragment.mActivity,
				SecuritySettingActivity.class);
		mIntent.putExtra("more", true);
		ownerFragment.startActivity(mIntent);
	}
}
