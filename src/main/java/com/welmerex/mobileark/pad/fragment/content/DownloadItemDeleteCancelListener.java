/*
 * Cancel handler for the single-download delete dialog: it only dismisses the dialog, and the
 * record and its row stay.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class DownloadItemDeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final DownloadItemDeleteListener owner;

	DownloadItemDeleteCancelListener(DownloadItemDeleteListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
