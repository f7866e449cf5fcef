/*
 * Click handler that calls the fragment's popBackStackSafe.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class FolderListRefreshListener implements View.OnClickListener {
	final FolderListPadFragment fragment;

	FolderListRefreshListener(FolderListPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.popBackStackSafe();
	}
}
