/*
 * Reads the address shown in the bound TextView. If the app with the given package name is
 * installed, it starts a call to that address through AppUtils.callSip. Otherwise it shows a
 * dialog whose OK button goes to ConfirmDialogListener, which asks the activity to request app
 * info, and whose cancel button only closes the dialog.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

final class SkypeOpenClickListener implements View.OnClickListener {

	SkypeOpenClickListener(final PersonalInfoActivity personalinfoactivity,
			final TextView textView) {
		activity = personalinfoactivity;
		textView1 = textView;
	}

	@Override
	public void onClick(View view) {
		String value = textView1.getText().toString();
		if (value == null) {
			return;
		}

		boolean hasInstalled = AppUtils.isAppInstalled(activity,
				"com.microsoft.office.lync15");
		if (hasInstalled) {
			AppUtils.callSip(activity, value);
		} else {
			new DialogBuilder(activity)
					.setShowIcon(false)
					.setTitle(
							AppUtils.getString2(R.string.more_about_upload_title))
					.setMessageResId(R.string.message_about_skype)
					.setNegativeButton(R.string.item_ok,
							new ConfirmDialogListener(this))
					.setPositiveButton(R.string.item_cancel,
							new CancelDialogListener(this)).build2().show();
		}
	}

	/**
	 * Package-private so that ConfirmDialogListener can reach the activity through owner.activity.
	 */
	final PersonalInfoActivity activity;
	private final TextView textView1;
}
