/*
 * Confirm handler for the clear-downloads dialog. It deletes the finished download records,
 * empties the completed-download list, resets the tab counts and refreshes the left pane, in that
 * order.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mobileark.manager.DocUploadManager;

class ClearDownloadConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final FileTransClearDownloadListener owner;

	ClearDownloadConfirmListener(FileTransClearDownloadListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DocDownloadDao.getInstance(owner.fragment.activity)
				.deleteFinishedRecords();
		owner.fragment.completedDownloadLayout.removeAllViews();
		// The upload count is read again from the manager, so the upload tab keeps its number
		// while the download figure goes to zero.
		int uploadCount = DocUploadManager.getInstance().getOtherItems().size();
		owner.fragment.updateTabCounts(uploadCount, 0);
		owner.fragment.refreshLeft();
		dialog.dismiss();
	}
}
