/*
 * Cancel handler for the clear-downloads confirmation dialog: it only dismisses the dialog and
 * leaves every record and list view as it was.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class ClearDownloadCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final FileTransClearDownloadListener owner;

	ClearDownloadCancelListener(FileTransClearDownloadListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
