/*
 * Dismisses the dialog on any click; it serves as the forward confirmation's cancel button.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
