/*
 * Cancels every upload that the upload manager lists as loading.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.manager.DocUploadManager;

import java.util.ArrayList;

class FileTransUploadAllListener implements View.OnClickListener {
	final FileTransPadFragment fragment;

	FileTransUploadAllListener(FileTransPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ArrayList<DocUploadItem> items = DocUploadManager.getInstance()
				.getLoadingItems();
		// A null list is skipped and nothing is cancelled.
		if (items != null) {
			for (DocUploadItem item : items) {
				// Each cancel is wrapped on its own, so one exception is printed and the remaining
				// uploads are still cancelled.
				try {
					DocumentTransferHelper.cancelUpload(fragment.activity,
							item, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
