package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

/**
 * Personal documents' bottom bar: opens the share-with-colleagues pane for the selection.
 */
class PersonGxBtnClickListener implements View.OnClickListener {

	final DocsPadFragment fragment;

	PersonGxBtnClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openShareFragment();
	}
}
