/*
 * Handles the cancel button of the upload dialog built in AboutWifiCheckClickListener by
 * dismissing the dialog and doing nothing else.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.DialogInterface;

class AboutUploadCancelDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final AboutWifiCheckClickListener parent;

	AboutUploadCancelDialogListener(AboutWifiCheckClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
