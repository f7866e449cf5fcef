/*
 * Click listener that calls DocsPadFragment.refreshList on each click, with the same effect as the
 * refresh and retry listeners.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsReloadClickListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsReloadClickListener(DocsPadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshList();
	}
}
