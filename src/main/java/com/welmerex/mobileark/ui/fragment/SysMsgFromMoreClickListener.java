/*
 * Opens SysMsgActivity from the more screen, using the MoreFragment's activity as context and
 * starting it through the fragment.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.SysMsgActivity;

class SysMsgFromMoreClickListener implements View.OnClickListener {
	SysMsgFromMoreClickListener(MoreFragment fragment) {
		ownerFragment = fragment;
	}
	final MoreFragment ownerFragment;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(ownerFragment.mActivity, SysMsgActivity.class);
		ownerFragment.startActivity(intent);
		
	}
}
