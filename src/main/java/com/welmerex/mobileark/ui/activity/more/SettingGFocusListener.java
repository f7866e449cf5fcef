/*
 * Moves the cursor to the end of vpnAddressInput's text when the field gains focus, for example to
 * index 9 for a nine-character address; empty text is skipped.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import org.apache.commons.lang.StringUtils;

class SettingGFocusListener implements View.OnFocusChangeListener {
	final SettingActivity activity;

	SettingGFocusListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			String s = activity.vpnAddressInput.getText().toString();
			if (StringUtils.isNotEmpty(s))
				activity.vpnAddressInput.setSelection(s.length());
		}
	}
}
