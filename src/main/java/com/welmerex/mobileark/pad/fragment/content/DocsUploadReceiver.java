/*
 * Refreshes the document list when an upload-success broadcast names the folder the fragment is
 * showing. Broadcasts with an empty or missing "folderid" extra, or for another folder, are
 * ignored.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.commons.lang.StringUtils;

class DocsUploadReceiver extends BroadcastReceiver {
	
	final DocsPadFragment fragment;

	DocsUploadReceiver(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String folderId = intent.getStringExtra("folderid");
		if (action.equals("doc_upload_success_action") && StringUtils.isNotEmpty(folderId)) {
			// Example: an upload that finishes in folder "7" while folderId is "3" causes no
			// reload.
			if (folderId.equals(fragment.folderId)) {
				fragment.refreshList();
			}
		}
	}
}
