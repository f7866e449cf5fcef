/*
 * Click handler that toggles the folder-path list: it closes the list if it is open and opens it
 * otherwise.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class FolderListToggleListener implements View.OnClickListener {
	final FolderListPadFragment fragment;

	FolderListToggleListener(FolderListPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isDirListShown()) {
			fragment.setContentVisibility(View.GONE);
		} else {
			fragment.setContentVisibility(View.VISIBLE);
			// On opening, the adapter is given the current folder stack, so the list shows the
			// path as it is now.
			fragment.dirAdapter.setFolders(fragment.folderStack);
			fragment.dirAdapter.notifyDataSetChanged();
		}
	}
}
