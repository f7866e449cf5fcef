/*
 * Login activity's message handler, run on the thread that created it: each message code maps to
 * one step of the login flow, and unlisted codes only reach Handler's default handling.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.sso_v2.helper.SsoLoginState;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 129:
			activity.loginVpn(1);
			break;
		case 130:
			boolean needAutoLogin = activity.getIntent().getBooleanExtra(
					"needAutoLogin", false);
			// SSO off and no needAutoLogin extra: the user's own login (as message 4 does).
			if (!SsoLoginState.getInstance().isEnabled() && !needAutoLogin) {
				activity.sendLoginMessage(false);
			} else {
				activity.sendLoginMessage(true);
			}
			break;
		// Starts a 60 s countdown with one tick per second, reported back through
		// LoginCountdownTimer.
		case 131:
			(new LoginCountdownTimer(this, 60000L, 1000L)).start();
			break;
		case 132:
			boolean autoLogin = activity.getIntent().getBooleanExtra(
					"needAutoLogin", false);
			// Same choice as 130: sendLoginMessage(false) only when SSO is off and there is no
			// needAutoLogin extra.
			if (!SsoLoginState.getInstance().isEnabled() && !autoLogin) {
				activity.sendLoginMessage(false);
			} else {
				activity.sendLoginMessage(true);
			}
		}

		super.handleMessage(message);
	}

}
