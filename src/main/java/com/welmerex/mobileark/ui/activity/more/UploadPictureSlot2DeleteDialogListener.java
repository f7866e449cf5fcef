/*
 * Handles slot 2's long-press menu: index 1 is the cancel entry and only dismisses; index 0,
 * delete, clears the image, deletes the file at picture2Path and sets picture2Selected false, so
 * the next tap picks a new picture.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.DialogInterface;

class UploadPictureSlot2DeleteDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final UploadPictureSlot2LongClickListener parent;

	UploadPictureSlot2DeleteDialogListener(
			UploadPictureSlot2LongClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 1)
			dialog.dismiss();
		else {
			parent.activity.picture2View.setImageBitmap(null);
			parent.activity.deleteFileAtPath(parent.activity.picture2Path);
			parent.activity.picture2Selected = false;
		}
	}

}
