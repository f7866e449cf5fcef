/*
 * Upload button of the size confirmation dialog. It posts message 10002, the same message a Wi-Fi
 * submit sends directly, and then dismisses the dialog.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.DialogInterface;

class ScreenshotUploadListener implements DialogInterface.OnClickListener {
	final ScreenshotSubmitListener owner;
	
	ScreenshotUploadListener(ScreenshotSubmitListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.getHandler().sendEmptyMessage(10002);
        dialog.dismiss();
	}

}
