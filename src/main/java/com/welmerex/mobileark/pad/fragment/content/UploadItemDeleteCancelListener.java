/*
 * Cancel handler for the single-upload delete dialog: it only dismisses the dialog, and the upload
 * and its row stay.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class UploadItemDeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final UploadItemDeleteListener owner;

	UploadItemDeleteCancelListener(UploadItemDeleteListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
