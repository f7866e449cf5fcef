/*
 * Dialog button handler that closes the dialog it was clicked in.
 */
package com.welmerex.mcm;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
