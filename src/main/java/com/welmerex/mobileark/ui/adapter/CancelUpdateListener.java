/*
 * Cancel choice of the update dialog: it only dismisses the dialog and starts nothing.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnClickListener {
	final InstallAppListener parent;

	CancelUpdateListener(InstallAppListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
};
