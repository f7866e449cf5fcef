/*
 * Click listener that calls DocsPadFragment.toggleOpsMenu on every click, the same action as
 * DocsUploadButtonClickListener.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsUploadClickListener implements View.OnClickListener {
	final DocsPadFragment fragment;

	DocsUploadClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleOpsMenu();
	}
}
