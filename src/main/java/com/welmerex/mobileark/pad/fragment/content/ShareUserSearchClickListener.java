/*
 * Click handler that opens the user-search fragment in the detail pane. It passes in the users
 * already selected and sets the share fragment as the callback for the result.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.pad.BundleConsumer;

class ShareUserSearchClickListener implements View.OnClickListener {
	final McmSharePadFragment fragment;

	ShareUserSearchClickListener(McmSharePadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ShareUserSearchPadFragment searchFragment = new ShareUserSearchPadFragment();
		Bundle bundle = new Bundle();
		// The adapter's current users go in under "selectData" as a Serializable, so the list type
		// must be serializable.
		bundle.putSerializable("selectData", fragment.adapter.getUsers());
		searchFragment.setArguments(bundle);
		// The cast requires McmSharePadFragment to implement BundleConsumer; otherwise it throws
		// ClassCastException.
		searchFragment.setCallback((BundleConsumer) fragment);
		fragment.showDetailFragment(searchFragment);
	}
}
