package com.welmerex.mobileark.ui.activity.more;

import android.content.DialogInterface;

class AboutUploadOkDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final AboutWifiCheckClickListener parent;

	AboutUploadOkDialogListener(AboutWifiCheckClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The fields are reset first. Then the existing log zip is loaded or zipLogFiles runs, and
		// only after that is message 4097 sent.
		parent.activity.logUploadType = "checkindex";
		parent.activity.logIndex = "";
		if (parent.activity.hasUploadLogZip())
			parent.activity.loadUploadLogZip();
		else
			parent.activity.zipLogFiles();

		parent.activity.getHandler().sendEmptyMessage(4097);
		dialog.dismiss();
	}

}
