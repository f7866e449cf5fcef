/*
 * Click listener that forwards each click to DocsPadFragment.moveSelected and keeps nothing but
 * the fragment reference.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsMoveClickListener implements View.OnClickListener {

	final DocsPadFragment fragment;

	DocsMoveClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.moveSelected();
	}
}
