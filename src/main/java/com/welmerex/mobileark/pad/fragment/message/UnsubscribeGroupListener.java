package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class UnsubscribeGroupListener implements ChoiceCallback{
	final MessageChatInfoGroupPadFragment fragment;
	UnsubscribeGroupListener(MessageChatInfoGroupPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChoose(View view) {
		// Same guard as the refresh listener. The quitGroup reply for group_id goes to
		// infoHandler.
		if (fragment.groupInfo != null) {
			ImManager.getInstance().quitGroup(fragment.groupInfo.group_id, fragment.infoHandler);
		}
	}

}
