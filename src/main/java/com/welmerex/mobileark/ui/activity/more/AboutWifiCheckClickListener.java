/*
 * Asks for confirmation before a log upload, and the dialog's message depends on whether Wi-Fi is
 * connected at the moment of the click.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.NetworkUtils;
import com.gzcentaline.mcoaark.R;

class AboutWifiCheckClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	AboutWifiCheckClickListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		String s;
		boolean isWifi = NetworkUtils.isWifiConnected(activity);
		if(isWifi)
			s = AppUtils.getString(R.string.more_about_wifi_true);
		else
			s = AppUtils.getString(R.string.more_about_wifi_false);

		// The negative button carries the upload-ok label and AboutUploadOkDialogListener, and the
		// positive button carries the cancel label and AboutUploadCancelDialogListener; both
		// listeners get this object so they can reach the activity.
		new DialogBuilder(activity)
        .setShowIcon(false)
        .setTitle(AppUtils.getString(R.string.more_about_upload_title))
        .setMessage(s)
        .setNegativeButtonText(AppUtils.getString(R.string.more_about_upload_ok), new AboutUploadOkDialogListener(this))
        .setPositiveButtonText(AppUtils.getString(R.string.more_about_upload_cancel), new AboutUploadCancelDialogListener(this))
        .build2()
        .show();
	}

}
