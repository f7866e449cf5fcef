/*
 * Switches the password field between shown and masked text as the show-password toggle changes,
 * logging each new state.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

import com.welmerex.util.LogUtil;

class LoginPasswordVisibilityListener implements
		CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	LoginPasswordVisibilityListener(LoginActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		LogUtil.debug(LoginActivity.TAG, "-----------------" + isChecked);
		if (isChecked) {
			// The first shows the password as plain text; the second masks it.
			activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// Changing the input type can move the cursor, so it is put back after the last character,
		// e.g. at 8 for an 8-character password.
		Editable text = activity.passwordEdit.getText();
		Selection.setSelection(text, text.length());
	}
}
