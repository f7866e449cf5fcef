/*
 * Click listener whose only job is to call DocsPadFragment.downloadSelected when its view is
 * clicked.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsDownloadClickListener implements View.OnClickListener {
	final DocsPadFragment fragment;

	DocsDownloadClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.downloadSelected();
	}
}
