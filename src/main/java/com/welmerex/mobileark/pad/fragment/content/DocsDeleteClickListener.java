/*
 * Click listener that forwards the delete action to DocsPadFragment.confirmDelete and does not
 * touch the selection itself.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsDeleteClickListener implements View.OnClickListener {

	final DocsPadFragment fragment;

	DocsDeleteClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmDelete();
	}
}
