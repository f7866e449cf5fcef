/*
 * On click, clears the pending message id and hides atRightLayout. If a last message exists, it
 * asks ImDataManager for the position matching that message's session id and timestamp, then
 * scrolls the chat there.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.im.database.ImDataManager;

class ClearSessionClickListener implements View.OnClickListener {

	final MessageChatPadFragment fragment;
	
	ClearSessionClickListener(MessageChatPadFragment fragment) {
		this.fragment = fragment;
		
	}

	@Override
	public void onClick(View v) {
		fragment.pendingMessageId = "";
		fragment.atRightLayout.setVisibility(View.GONE);
		// With no last message there is nothing to look up, so only the reset above happens.
		if (fragment.lastMsg == null) {
			return;
		}
		int position = ImDataManager.getInstance(fragment.activity).getGroupMsgId(fragment.lastMsg.getSessionid(), fragment.lastMsg.getTimestamp());
		fragment.scrollToPosition(position);
	}
}
