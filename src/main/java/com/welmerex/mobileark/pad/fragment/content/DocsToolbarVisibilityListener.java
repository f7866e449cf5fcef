/*
 * Toggles the directory panel from the toolbar, but only while the operations grid is not visible.
 * Before opening the panel, it loads the current folderStack into the breadcrumb adapter and
 * notifies it, so the panel shows the path as it is now.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsToolbarVisibilityListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsToolbarVisibilityListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.opsGrid.getVisibility() != View.VISIBLE) {
			if (fragment.isDirListVisible()) {
				fragment.setOpsVisibility(View.GONE);
			} else {
				fragment.setOpsVisibility(View.VISIBLE);
				fragment.dirAdapter.setFolders(fragment.folderStack);
				fragment.dirAdapter.notifyDataSetChanged();
			}
		}
	}
}
