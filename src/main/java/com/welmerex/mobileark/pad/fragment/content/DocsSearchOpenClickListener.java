/*
 * Opens a DocSearchPadFragment in the detail area. It passes the browsing fragment's current
 * folderId and fileType as the "folderid" and "type" arguments, so the search fragment receives
 * the folder being viewed.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.view.View;

class DocsSearchOpenClickListener implements View.OnClickListener {
	
	final DocsPadFragment fragment;

	DocsSearchOpenClickListener(DocsPadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		DocSearchPadFragment search = new DocSearchPadFragment();
		Bundle args = new Bundle();
		args.putString("folderid", fragment.folderId);
		args.putString("type", fragment.fileType);
		search.setArguments(args);
		fragment.showDetailFragment(search);
	}
}
