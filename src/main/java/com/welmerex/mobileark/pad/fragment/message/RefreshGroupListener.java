/*
 * Confirmation callback that asks ImManager to delete the fragment's group by group_id.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class RefreshGroupListener implements ChoiceCallback{
	final MessageChatInfoGroupPadFragment fragment;
	RefreshGroupListener(MessageChatInfoGroupPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChoose(View view) {
		// Does nothing without groupInfo. The deleteGroup reply is delivered to infoHandler.
		if (fragment.groupInfo != null) {
			ImManager.getInstance().deleteGroup(fragment.groupInfo.group_id, fragment.infoHandler);
		}
	}
}
