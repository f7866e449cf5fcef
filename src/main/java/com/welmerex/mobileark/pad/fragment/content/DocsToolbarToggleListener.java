/*
 * Leaves selection mode in this order: closes the directory panel if it is open, clears the
 * selection, hides the operations grid and hides the bottom bar.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsToolbarToggleListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsToolbarToggleListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isDirListVisible()) {
			fragment.setOpsVisibility(View.GONE);
		}
		fragment.clearSelection();
		fragment.hideOpsGrid();
		fragment.updateBottomBar(View.GONE);
	}
}
