/*
 * Cancel handler in the upload confirmation dialog. It deletes the prepared zip file and then
 * dismisses the dialog.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.DialogInterface;

class ScreenshotDeleteCancelListener implements DialogInterface.OnClickListener {
	final ScreenshotSubmitListener owner;
	
	ScreenshotDeleteCancelListener(ScreenshotSubmitListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// Any exception from the delete is caught and printed, so the dismiss below still
			// runs.
			owner.fragment.zipFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}

}
