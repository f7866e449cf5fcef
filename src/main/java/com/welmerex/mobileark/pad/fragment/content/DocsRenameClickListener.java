/*
 * Click listener that delegates each click to DocsPadFragment.renameSelected and holds only the
 * fragment reference.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

class DocsRenameClickListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsRenameClickListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.renameSelected();
	}
}
