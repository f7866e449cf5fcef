/*
 * Confirm handler for deleting one finished download. It removes the database row, takes the row's
 * view out of its list, then refreshes the left pane.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

import com.welmerex.mcm.DocDownloadDao;

class DownloadItemDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final DownloadItemDeleteListener owner;

	DownloadItemDeleteConfirmListener(DownloadItemDeleteListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only rows of type 1 whose documentid matches this item are deleted, so other entries in
		// the same table are kept.
		DocDownloadDao.getInstance(owner.fragment.activity).delete(
				"mobark_doc_finish",
				" type=? and documentid=? ",
				new String[] { "1",
						owner.downloadItem.getDocumentid() });
		owner.layout.removeView(owner.view);
		owner.fragment.refreshLeft();
		dialog.dismiss();
	}
}
