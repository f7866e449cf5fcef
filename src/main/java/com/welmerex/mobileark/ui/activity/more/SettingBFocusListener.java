/*
 * Moves the cursor to the end of portInput's text when the field gains focus, for example to index
 * 4 for 8080; an empty field is left unchanged.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import org.apache.commons.lang.StringUtils;

class SettingBFocusListener implements View.OnFocusChangeListener {
	final SettingActivity activity;

	SettingBFocusListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			String s = activity.portInput.getText().toString();
			if (StringUtils.isNotEmpty(s))
				activity.portInput.setSelection(s.length());
		}
	}
}
