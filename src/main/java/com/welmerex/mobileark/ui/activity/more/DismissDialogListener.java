/*
 * Listener for the gesture dialog's positive button; it only dismisses the dialog and changes no
 * settings.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissDialogListener implements OnClickListener{
	final GesturePwdClickListener listener;
	DismissDialogListener(GesturePwdClickListener listener) {
	  this.listener=listener;
	}
	public void onClick(DialogInterface dialog, int which) {
	  dialog.dismiss();
	}
}
