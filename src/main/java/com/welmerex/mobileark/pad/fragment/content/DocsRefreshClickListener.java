/*
 * Click listener that reloads the list through DocsPadFragment.refreshList, the same call the
 * reload and retry listeners make.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsRefreshClickListener implements View.OnClickListener {
	final DocsPadFragment fragment;

	DocsRefreshClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.refreshList();
	}
}
