/*
 * Clears the pending-message marker, hides the jump button, and scrolls the chat to the current
 * message's position as looked up in the database.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

import com.welmerex.im.database.ImDataManager;

class UnreadClearClickListener implements View.OnClickListener {
	
	final MessageChatActivity activity;

	UnreadClearClickListener(final MessageChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.pendingMessageId = "";
		activity.atRightLayout.setVisibility(View.GONE);
		
		// With no current message, only the marker and the button are reset.
		if (activity.currentMsg != null) {
			int pos = ImDataManager.getInstance(activity).getGroupMsgId(
					activity.currentMsg.getSessionid(), activity.currentMsg.getTimestamp());
			activity.scrollToMessage(pos);
		}
	}
}
