/*
 * Dialog button handler on the about screen that sets the fragment up for a check-index upload
 * with an empty index. It reuses the log zip if the fragment reports one and otherwise packs the
 * logs, then posts message 4097 to the fragment's handler and closes the dialog.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.DialogInterface;

class AboutCheckIndexDialogListener implements DialogInterface.OnClickListener {
	final AboutPadFragment fragment;
	
	AboutCheckIndexDialogListener(AboutPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.uploadType = "checkindex";
		fragment.uploadIndex = "";
		if (fragment.hasLogZip()) {
			fragment.loadLogZipInfo();
		}else {
			fragment.packLogs();
		}
		fragment.getHandler().sendEmptyMessage(4097);
		dialog.dismiss();
	}
	
}
