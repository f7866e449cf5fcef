/*
 * Cancel handler for the clear-uploads confirmation dialog: it only dismisses the dialog and
 * leaves stored uploads and the list untouched.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class ClearUploadCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final FileTransClearUploadListener owner;

	ClearUploadCancelListener(FileTransClearUploadListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
