/*
 * Only dismisses the update dialog and changes nothing. It is attached to the dialog's positive
 * button, which carries the cancel label.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.content.DialogInterface;

class AppDetailUpdateCancelListener implements DialogInterface.OnClickListener {

	final AppDetailUpdateClickListener owner;

	AppDetailUpdateCancelListener(AppDetailUpdateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
