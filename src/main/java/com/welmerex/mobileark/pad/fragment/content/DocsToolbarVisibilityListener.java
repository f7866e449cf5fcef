package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsToolbarVisibilityListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsToolbarVisibilityListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The path list toggles only while the toolbar is hidden. On opening, it is refilled from
		// the current folder stack.
		if (fragment.toolbar.getVisibility() != View.VISIBLE) {
			if (fragment.isDirShowing()) {
				fragment.setDirVisibility(View.GONE);
			} else {
				fragment.setDirVisibility(View.VISIBLE);
				fragment.folderAdapter.setItems(fragment.folderStack);
				fragment.folderAdapter.notifyDataSetChanged();
			}
		}
	}
}
