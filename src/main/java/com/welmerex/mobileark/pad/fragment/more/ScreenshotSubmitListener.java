/*
 * Submit handler for the screenshot feedback form. It validates the note and then prepares the
 * upload zip, reusing an existing one or building a new one. On Wi-Fi it starts the upload by
 * posting message 10002; on other networks it first asks the user to confirm the upload size.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.NetworkUtils;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

class ScreenshotSubmitListener implements View.OnClickListener {
	final ScreenshotPadFragment fragment;
	
	ScreenshotSubmitListener(ScreenshotPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Taps are ignored while a progress indicator is showing, so a running submit is not
		// started a second time.
		if (fragment.isProgressShowing()) {
			return;
		}
		fragment.note = fragment.contentEdit.getText().toString().trim();
		// The trimmed note may hold up to 256 characters. At 257 or more, a toast is shown and the
		// method returns before any zip work.
		if (fragment.note.length() > 256) {
			fragment.showToastRes(R.string.more_screenshot_content_bigger);
			return;
		}
		
		fragment.uploadType = "checkindex";
		fragment.logIndex = "";
		if (fragment.hasExistingZip()) {
			fragment.loadExistingZip();
		}else {
			String errorMessage = fragment.buildUploadZip();
			// A non-empty return value is an error message. Null or empty means the zip is ready.
			if (StringUtils.isNotEmpty(errorMessage)) {
				fragment.showToast(errorMessage);
				return;
			}
		}
		
		// Ask for confirmation with the upload size before uploading
		if (!NetworkUtils.isWifiConnected(fragment.activity)) {
			final String text = AppUtils.getString2(R.string.more_screenshot_net) + FileUtils.toFileSizeText(fragment.zipLength); 
	        new DialogBuilder(fragment.activity)
	        .setShowIcon(false)
	        .setTitle(AppUtils.getString2(R.string.more_screenshot_help))
	        .setMessage(text)
	        .setNegativeButtonText(AppUtils.getString2(R.string.item_upload), new ScreenshotUploadListener(this))
	        .setPositiveButtonText(AppUtils.getString2(R.string.item_cancel), new ScreenshotDeleteCancelListener(this))
	        .build2()
	        .show();
			return;
		}
		
		fragment.getHandler().sendEmptyMessage(10002);
	}
}
