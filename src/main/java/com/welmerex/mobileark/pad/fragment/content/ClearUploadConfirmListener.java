/*
 * Confirm handler for the clear-uploads dialog. It removes finished uploads from the database and
 * from the manager's list, empties the completed-upload view, resets the tab counts and refreshes
 * the left pane.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mcm.DocFinishItem;
import com.welmerex.mcm.DocUploadDao;
import com.welmerex.mobileark.manager.DocUploadManager;

class ClearUploadConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final FileTransClearUploadListener owner;

	ClearUploadConfirmListener(FileTransClearUploadListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DocUploadDao.getInstance(owner.fragment.activity).deleteLoadedUploads();
		// The in-memory list is cleared too, because the clear-uploads button checks this list for
		// emptiness, not the database.
		DocUploadManager.getInstance().clearOtherItems();
		owner.fragment.completedUploadLayout.removeAllViews();
		// The download count is recounted from type 1 rows in the finished table, the same query
		// the clear-downloads button runs.
		int downloadCount = DocDownloadDao.getInstance(
				owner.fragment.activity).query(
				"mobark_doc_finish",
				"type=?",
				new String[] { "1" },
				DocFinishItem.class, null).size();
		owner.fragment.updateTabCounts(0, downloadCount);
		owner.fragment.refreshLeft();
		dialog.dismiss();
	}
}
