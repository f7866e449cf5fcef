/*
 * Sends an SMS through AppUtils.sendSms to the number currently shown in the bound TextView. The
 * number goes in as a one-element recipients array, with null as the third argument.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.welmerex.util.AppUtils;

final class ShareTextListener implements View.OnClickListener {

	ShareTextListener(PersonalInfoActivity personalinfoactivity,
			TextView textView) {
		activity = personalinfoactivity;
		textView1 = textView;
	}

	@Override
	public void onClick(View view) {
		String value = textView1.getText().toString();
		String[] recipients = { value };
		AppUtils.sendSms(activity, recipients, null);
	}

	private final PersonalInfoActivity activity;
	private final TextView textView1;
}
