/*
 * Click listener that hands any click to DocsPadFragment.startSearch, as
 * DocsSearchIconClickListener also does.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsSearchClickListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsSearchClickListener(DocsPadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startSearch();
	}
}
