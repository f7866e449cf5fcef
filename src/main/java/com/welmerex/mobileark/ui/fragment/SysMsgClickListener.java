/*
 * Opens SysMsgActivity on click, starting it directly on the owning IMFragment's activity rather
 * than through the fragment.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.SysMsgActivity;

class SysMsgClickListener implements View.OnClickListener {
	SysMsgClickListener(IMFragment fragment) {
		ownerFragment= fragment;
	}

	final IMFragment ownerFragment;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(ownerFragment.mActivity, SysMsgActivity.class);
		ownerFragment.mActivity.startActivity(intent);
		
	}
	
}
