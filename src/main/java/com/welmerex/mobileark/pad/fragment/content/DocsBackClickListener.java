/*
 * Click listener that forwards each click on its view to DocsPadFragment.handleBack and keeps
 * nothing but the fragment reference.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsBackClickListener implements View.OnClickListener {
	final DocsPadFragment fragment;

	DocsBackClickListener(DocsPadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.handleBack();
	}
}
