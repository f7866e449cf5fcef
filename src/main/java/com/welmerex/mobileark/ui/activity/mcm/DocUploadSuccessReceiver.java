package com.welmerex.mobileark.ui.activity.mcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.commons.lang.StringUtils;

class DocUploadSuccessReceiver extends
		BroadcastReceiver {

	final EnterpriseDocActivity activity;

	DocUploadSuccessReceiver(EnterpriseDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String folderId = intent
				.getStringExtra("folderid");
		if (action.equals("doc_upload_success_action")) {
			// updateDownloadCount runs on every upload-success broadcast. The file list reloads only when
			// the folder id is not empty and matches the open folder.
			activity.updateDownloadCount();
			if (StringUtils.isNotEmpty(folderId)
					&& folderId.equals(activity.folderId)) {
				activity.reloadFileList();
			}
		}
	}

}
