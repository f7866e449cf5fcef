/*
 * Confirmation callback that removes the one-to-one conversation for the chat's account and name,
 * then flags "deletehistory" in the fragment's result bundle for the caller.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;
import com.welmerex.util.ImUtils;

class PersonClearHistoryListener implements ChoiceCallback{
	final MessageChatInfoPersonPadFragment fragment;
	PersonClearHistoryListener(MessageChatInfoPersonPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChoose(View view) {
		ImUtils.removeGroupConversation(fragment.activity, fragment.chatInfo.getImAccount(), fragment.chatInfo.getUserOrGroupName());
		fragment.resultArgs.putBoolean("deletehistory", true);
	}
}
