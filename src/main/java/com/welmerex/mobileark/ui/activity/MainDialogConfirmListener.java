/*
 * Dialog button handler that hides the progress dialog and clears appInfoRequesting, which lets
 * tab clicks through again, then dismisses the dialog.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

class MainDialogConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDialogConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissProgressDialog();
		activity.appInfoRequesting = false;
		dialog.dismiss();
	}
}
