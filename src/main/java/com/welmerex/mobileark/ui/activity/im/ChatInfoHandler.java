/*
 * Handles replies posted back to a ChatInfoActivity: each of the two handled message codes shows a
 * short toast and then re-enables the activity's disturbToggle, so the toggle can be tapped again
 * once a reply has arrived.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ChatInfoHandler extends Handler {

	final ChatInfoActivity activity;

	ChatInfoHandler(ChatInfoActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1082:
			Toast.makeText(activity,
					AppUtils.getString2(R.string.toast_im_settingsuc),
					Toast.LENGTH_SHORT).show();
			activity.disturbToggle.setEnabled(true);
			break;
		case 1083:
			String res = (String) msg.obj;
			// An empty string or the literal text "null" in msg.obj is dropped, so the toast shows
			// only the base error text.
			if (TextUtils.isEmpty(res) || "null".equals(res)) {
				res = "";
			}
			Toast.makeText(activity,
					AppUtils.getString2(R.string.toast_im_settingerror) + res,
					Toast.LENGTH_SHORT).show();
			activity.disturbToggle.setEnabled(true);
			break;
		}
	}
}
