package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

/**
 * Personal documents' bottom bar: opens the share-by-link pane for the selection.
 */
class PersonFxBtnClickListener implements View.OnClickListener {

	final DocsPadFragment fragment;

	PersonFxBtnClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openFxFragment();
	}
}
