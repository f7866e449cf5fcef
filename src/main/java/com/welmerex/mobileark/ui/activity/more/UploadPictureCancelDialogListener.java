/*
 * Cancels a picture upload by deleting the prepared zip file; any exception from the delete, such
 * as one from a null zipFile, is printed, and the dialog is still dismissed.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.DialogInterface;

class UploadPictureCancelDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final UploadPictureSubmitClickListener parent;

	UploadPictureCancelDialogListener(UploadPictureSubmitClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			parent.activity.zipFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}

}
