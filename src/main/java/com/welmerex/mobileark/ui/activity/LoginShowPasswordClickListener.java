/*
 * On click, swaps the system keyboard for the app's KeyboardPopup on the password field, shown
 * over rootLayout, and sets the field's masking to match showPasswordToggle.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.InputType;
import android.view.View;

import com.welmerex.util.KeyboardPopup;
import com.welmerex.util.KeyboardUtils;

class LoginShowPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginShowPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The system keyboard is hidden first so only the popup is shown for input.
		KeyboardUtils.hide(this.activity.passwordEdit);
		(new KeyboardPopup(this.activity, this.activity.passwordEdit)).show(
				this.activity.rootLayout, "", "");
		if (this.activity.showPasswordToggle.isChecked()) {
			// The first shows the password as plain text; the second masks it.
			this.activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

	}
}
