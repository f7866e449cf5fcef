/*
 * Stops every active download that the download manager reports for this activity.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.manager.DocDownloadManager;

import java.util.ArrayList;

class FileTransDownloadAllListener implements View.OnClickListener {
	final FileTransPadFragment fragment;

	FileTransDownloadAllListener(FileTransPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ArrayList<DocDownloadItem> items = DocDownloadManager.getInstance()
				.getActiveDownloads(fragment.activity);
		// A null list is treated as having nothing to stop.
		if (items != null) {
			for (DocDownloadItem item : items) {
				// Each stop has its own try block, so a failure is printed and the loop moves on
				// to the next download.
				try {
					DocumentTransferHelper.stopDownload(item,
							fragment.activity, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
