/*
 * Routes the chat screen's handler messages by code: 24 calls updateInputingTitle(false), 21
 * refreshes the input bar, 10008 shows an error toast, and 17 shows or hides the do-not-disturb
 * mark.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ChatEventHandler extends Handler {
	
	final MessageChatActivity activity;

	ChatEventHandler(MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 24:
			activity.updateInputingTitle(false);
			break;

		case 21:
			activity.bottomLayout.refreshLayout();
			break;

		case 10008:
			Toast.makeText(activity,
					AppUtils.getString2(R.string.toast_im_group_change_notice_error),
					Toast.LENGTH_SHORT).show();
			break;
		
		case 17:
			String isStr = (String) msg.obj;
			// Only the exact string "1" shows the mark; any other value, null included, hides it.
			if ("1".equals(isStr)) {
				activity.showDisturb();
			} else {
				activity.hideDisturb();
			}
			break;
		}
	}
}
