package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

/**
 * Personal documents' bottom bar: offers copy or move for the selection.
 */
class PersonGdBtnClickListener implements View.OnClickListener {

	final DocsPadFragment fragment;

	PersonGdBtnClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showCopyMoveMenu();
	}
}
