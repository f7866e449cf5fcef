/*
 * On each tap, takes whatever text the bound TextView holds at that moment and hands it to
 * AppUtils.callPhone with the activity as context.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.welmerex.util.AppUtils;

final class CopyTextListener implements View.OnClickListener {

	CopyTextListener(final PersonalInfoActivity personalinfoactivity,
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
