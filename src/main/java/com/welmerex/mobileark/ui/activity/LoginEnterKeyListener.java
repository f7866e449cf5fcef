/*
 * Reacts to a key on the login field by showing the password input.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.KeyEvent;
import android.view.View;

class LoginEnterKeyListener implements View.OnKeyListener {
	final LoginActivity activity;

	LoginEnterKeyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int i, KeyEvent keyevent) {
		// 66 is KeyEvent.KEYCODE_ENTER; returning false leaves the key to the view's normal
		// handling.
		if (i == 66) {
			activity.showPasswordInput();
		}

		return false;
	}
}
