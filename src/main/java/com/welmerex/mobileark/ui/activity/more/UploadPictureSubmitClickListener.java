/*
 * Submits the selected screenshots: it saves the description as note, resets uploadType to
 * checkindex and uploadIndex to empty, makes sure a zip is ready, and then uploads by sending
 * message 10002. On Wi-Fi the message goes out at once; otherwise a dialog first shows the zip
 * size, where upload sends the same message and cancel deletes the zip.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.NetworkUtils;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

class UploadPictureSubmitClickListener implements View.OnClickListener
{
	final UploadPictureActivity activity;

	UploadPictureSubmitClickListener(UploadPictureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View v)
    {
		// A tap made while the wait dialog is up does nothing, so the upload never starts twice
		// from here.
		if(activity.isWaitDialogShowing())
			return;

		activity.note = activity.describeInput.getText().toString();
		activity.uploadType = "checkindex";
		activity.uploadIndex = "";

		// When hasExistingZip returns true, the existing zip is loaded. Otherwise zipPictures runs,
		// and any non-empty message it returns stops the submit.
		if (activity.hasExistingZip())
			activity.loadExistingZip();
		else {
			String errorMsg = activity.zipPictures();
			if (StringUtils.isNotEmpty(errorMsg)) {
				activity.showToast(errorMsg);
				return;
			}
		}

		// Wi-Fi is checked only after the zip exists, so the warning dialog can report its size.
		boolean isWifi = NetworkUtils.isWifiConnected(activity);
		if(!isWifi)
		{
			String s = AppUtils.getString(R.string.more_screenshot_net) + FileUtils.toFileSizeText(activity.zipLength);
			new DialogBuilder(activity)
			        .setShowIcon(false)
			        .setTitle(AppUtils.getString(R.string.more_screenshot_help))
			        .setMessage(s)
			        .setNegativeButtonText(AppUtils.getString(R.string.item_upload), new UploadPictureRetryDialogListener(this))
			        .setPositiveButtonText(AppUtils.getString(R.string.item_cancel), new UploadPictureCancelDialogListener(this))
			        .build2()
			        .show();
		}
		else
			activity.getHandler().sendEmptyMessage(10002);
    }
}
