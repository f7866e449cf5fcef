/*
 * Dialog handler for the second screenshot slot. Button index 1 only closes the dialog, while
 * other indexes reset the slot to the add image, delete image2Path and clear hasImage2.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.DialogInterface;

import com.gzcentaline.mcoaark.R;

class ScreenshotSlot2DialogListener implements DialogInterface.OnClickListener {
	final ScreenshotPadFragment fragment;
	
	ScreenshotSlot2DialogListener(ScreenshotPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other which value takes the delete branch, including the negative DialogInterface
		// button constants.
		if (which == 1) {
			dialog.dismiss();
		} else {
			fragment.image2View.setImageResource(R.drawable.pad_mplus_more_screenshot_add);
			fragment.deleteFile(fragment.image2Path);
			fragment.hasImage2 = false;
		}
	}
	
}
