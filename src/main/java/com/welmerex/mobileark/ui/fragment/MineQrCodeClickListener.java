/*
 * Opens MineQrCodeActivity on click, using the owning MoreFragment's activity as context and
 * starting it through the fragment.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.more.MineQrCodeActivity;

class MineQrCodeClickListener implements View.OnClickListener {
	MineQrCodeClickListener(MoreFragment fragment) {
		ownerFragment = fragment;
	}
	final MoreFragment ownerFragment;

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(ownerFragment.mActivity,
				MineQrCodeActivity.class);
		ownerFragment.startActivity(mIntent);
	}
}
