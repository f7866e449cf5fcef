/*
 * Click listener that calls DocsPadFragment.refreshList again on each click and keeps no retry
 * count or error state of its own.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsRetryClickListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;
	
	DocsRetryClickListener(DocsPadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshList();
	}
}
