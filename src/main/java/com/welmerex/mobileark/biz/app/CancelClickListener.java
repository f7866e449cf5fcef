/*
 * Dismisses the dialog whose button was clicked, whatever the button.
 */
package com.welmerex.mobileark.biz.app;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
