/*
 * Opens AboutActivity from the more screen: each click builds an explicit intent with the owning
 * MoreFragment's activity as context and starts it through the fragment.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.more.AboutActivity;

class AboutClickListener implements View.OnClickListener {
	AboutClickListener(MoreFragment fragment) {
		ownerFragment = fragment;
	}
	final MoreFragment ownerFragment;

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(ownerFragment.mActivity,
				AboutActivity.class);
		ownerFragment.startActivity(mIntent);
	}
}
