/*
 * Click listener for the upload button that calls DocsPadFragment.toggleOpsMenu on each click.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsUploadButtonClickListener implements View.OnClickListener {

	final DocsPadFragment fragment;

	DocsUploadButtonClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleOpsMenu();
	}
}
