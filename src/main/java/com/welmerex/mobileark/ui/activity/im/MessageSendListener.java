/*
 * Sends typed chat text after a length check, either plain or with a JSON at-mention payload when
 * mentions are pending, then tells the input bar the message went out.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;
import android.widget.Toast;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.msg.EmojiCallback;
import com.welmerex.util.ImMessageUtils;
import com.gzcentaline.mcoaark.R;

class MessageSendListener implements EmojiCallback {

	final MessageChatActivity activity;

	MessageSendListener(final MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEmojiSelected(View v, String message) {
		// The limit is 2047 characters: 2047 goes through, while 2048 is refused and nothing is
		// sent.
		if (message.length() > 2047) {
			Toast.makeText(activity.getBaseContext(),
					R.string.im_sendmessage_toolang, Toast.LENGTH_LONG)
					.show();
			return;
		}

		if (activity.atMentions.isEmpty()) {
			ImManager.getInstance().sendText(activity.imAccount, activity.sessionId, message,"");
		}else{
			// The payload is built before the replace below, so it sees the original text; only
			// the sent text has its U+2005 spaces turned into plain ones.
			String atInfo = ImMessageUtils.buildAtInfoJson(activity.atMentions,"0",message);
			message = message.replaceAll("\u2005", " ");
			ImManager.getInstance().sendText(activity.imAccount, activity.sessionId, message,atInfo);
			activity.atMentions.clear();
		}
		activity.bottomLayout.onMessageSent();
	}

}
