/*
 * Handles slot 1's long-press menu: index 1 is the cancel entry and only dismisses; index 0,
 * delete, clears the image, deletes the file at picture1Path and sets picture1Selected false, so
 * the next tap picks a new picture.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.DialogInterface;

class UploadPictureSlot1DeleteDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final UploadPictureSlot1LongClickListener parent;

	UploadPictureSlot1DeleteDialogListener(
			UploadPictureSlot1LongClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 1)
			dialog.dismiss();
		else {
			parent.activity.picture1View.setImageBitmap(null);
			parent.activity.deleteFileAtPath(parent.activity.picture1Path);
			parent.activity.picture1Selected = false;
		}
	}

}
