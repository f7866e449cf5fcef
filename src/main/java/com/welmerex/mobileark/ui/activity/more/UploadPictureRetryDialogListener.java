/*
 * Handles the upload button of the non-Wi-Fi warning: it sends message 10002, the same message a
 * Wi-Fi submit sends directly, and then dismisses the dialog.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.DialogInterface;

class UploadPictureRetryDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final UploadPictureSubmitClickListener parent;

	UploadPictureRetryDialogListener(UploadPictureSubmitClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.getHandler().sendEmptyMessage(
				10002);
		dialog.dismiss();
	}

}
