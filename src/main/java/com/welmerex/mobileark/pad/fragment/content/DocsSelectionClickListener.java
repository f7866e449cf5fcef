/*
 * On click, hides the fragment's menus unless a progress indicator is showing, so taps made while
 * progress is visible leave the menus as they are.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsSelectionClickListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsSelectionClickListener(DocsPadFragment fragment) {
		this.fragment=fragment;
	}
	
	private void resetSelection(){
	}
	
	@Override
	public void onClick(View v) {
		if (!fragment.isProgressShowing()) {
			resetSelection();
			fragment.hideMenus();
		}
	}
}
