/*
 * Reads the bound TextView's text at tap time, not at setup, and passes it to AppUtils.callPhone
 * with PersonalInfoActivity as the context.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.welmerex.util.AppUtils;

final class CopyTextAltListener implements View.OnClickListener {

	CopyTextAltListener(final PersonalInfoActivity personalinfoactivity,
			final TextView textView) {
		activity = personalinfoactivity;
		textView1 = textView;
	}

	@Override
	public void onClick(View view) {
		String value = textView1.getText().toString();
		AppUtils.callPhone(activity, value);
	}

	private final PersonalInfoActivity activity;
	private final TextView textView1;
}
