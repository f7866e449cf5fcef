/*
 * Opens SearchAllActivity on click, using the owning IMFragment's activity as context and starting
 * it through the fragment.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.SearchAllActivity;

class SearchClickListener implements View.OnClickListener {
	SearchClickListener(IMFragment fragment) {
		ownerFragment = fragment;
	}

	final IMFragment ownerFragment;

	@Override
	public void onClick(View view) {
		Intent mIntent = new Intent(ownerFragment.mActivity,
				SearchAllActivity.class);
		ownerFragment.startActivity(mIntent);
	}
}
