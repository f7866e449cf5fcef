/*
 * Cancel button handler for the Exmobi uninstall dialog; it only dismisses the dialog.
 */
package com.welmerex.mobileark.biz.app;

import android.content.DialogInterface;

final class ExmobiUninstallCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
