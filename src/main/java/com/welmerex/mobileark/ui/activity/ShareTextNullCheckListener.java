/*
 * On tap, wraps the bound TextView's current text as the single recipient and hands it to
 * AppUtils.sendEmail, with PersonalInfoActivity as context.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.welmerex.util.AppUtils;

final class ShareTextNullCheckListener implements View.OnClickListener {

	ShareTextNullCheckListener(
			final PersonalInfoActivity personalinfoactivity,
			final TextView textView) {
		activity = personalinfoactivity;
		textView1 = textView;
	}

	@Override
	public void onClick(View view) {
		String value = textView1.getText().toString();
		String[] recipients = { value };
		if (recipients == null) {
			return;
		}

		AppUtils.sendEmail(activity, recipients);
	}

	private final PersonalInfoActivity activity;
	private final TextView textView1;
}
