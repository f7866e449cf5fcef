/*
 * Click listener that passes each click to DocsPadFragment.shareSelected and holds no other state.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsShareClickListener implements View.OnClickListener {
	final DocsPadFragment fragment;

	DocsShareClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.shareSelected();
	}
}
