/*
 * A click listener that dismisses whichever dialog was clicked, whatever button was pressed.
 */
package com.welmerex.mobileark.biz.app;

import android.content.DialogInterface;

final class DialogDismissListener implements
		DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
