/*
 * Click listener that calls DocsPadFragment.startSearch, so it leads to the same call as
 * DocsSearchClickListener.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsSearchIconClickListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsSearchIconClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startSearch();
	}
}
