/*
 * Handles the reply to a person's notification change. 1082 confirms it, shows or hides the
 * disturb icon to match the toggle and records notNotify. 1083 shows the error toast with the
 * reason, if any. Both enable the toggle again.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class PersonSettingHandler extends Handler{
	final MessageChatInfoPersonPadFragment fragment;
	PersonSettingHandler(MessageChatInfoPersonPadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1082:
			fragment.showToast(AppUtils.getString2(R.string.toast_im_settingsuc));
			if (fragment.notifyToggle.isChecked()) {
				fragment.disturbIcon.setVisibility(View.VISIBLE);
			} else {
				fragment.disturbIcon.setVisibility(View.GONE);
			}
			if (!fragment.resultArgs.getBoolean("notifyChanged", false)) {
				// notNotify is written only while "notifyChanged" is unset, and this class never
				// sets that key.
				fragment.resultArgs.putBoolean("notNotify", fragment.notifyToggle.isChecked());
			}
			fragment.notifyToggle.setEnabled(true);
			break;
		case 1083:
			String reason = (String) message.obj;
			// A missing reason, or the literal text "null", is dropped, so the toast shows only
			// the error string.
			if (TextUtils.isEmpty(reason) || "null".equals(reason)) {
				reason = "";
			}
			fragment.showToast(AppUtils.getString2(R.string.toast_im_settingerror) + reason);
			fragment.notifyToggle.setEnabled(true);
			break;
		default:
			break;
		}
	}
}
