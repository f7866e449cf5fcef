/*
 * Confirm handler for deleting one finished upload. It removes the item from the database and from
 * the manager's list, drops its row view, then refreshes the left pane.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

import com.welmerex.mcm.DocUploadDao;
import com.welmerex.mobileark.manager.DocUploadManager;

class UploadItemDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final UploadItemDeleteListener owner;

	UploadItemDeleteConfirmListener(UploadItemDeleteListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The item is removed from both the database and the manager's list, so the clear-uploads
		// emptiness check does not count it later.
		DocUploadDao.getInstance(owner.fragment.activity).deleteUpload(
				owner.uploadItem, false);
		DocUploadManager.getInstance().removeOtherItem(owner.uploadItem);
		owner.layout.removeView(owner.view);
		owner.fragment.refreshLeft();
		dialog.dismiss();
	}
}
