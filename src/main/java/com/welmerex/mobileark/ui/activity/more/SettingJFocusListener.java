/*
 * Moves the cursor to the end of vpnPwdInput's text when the field gains focus, for example to
 * index 8 for an eight-character password; empty text is skipped.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import org.apache.commons.lang.StringUtils;

class SettingJFocusListener implements View.OnFocusChangeListener {
	final SettingActivity activity;

	SettingJFocusListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			String s = activity.vpnPwdInput.getText().toString();
			if (StringUtils.isNotEmpty(s))
				activity.vpnPwdInput.setSelection(s.length());
		}
	}
}
