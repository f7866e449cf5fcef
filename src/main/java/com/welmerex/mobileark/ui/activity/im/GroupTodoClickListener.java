/*
 * On click, reads the app id, scheme and type of the group's pending event, looks up the matching
 * installed app, stores all four on the chat screen, and posts message 2005 to its handler.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.util.ImMessageUtils;

class GroupTodoClickListener implements View.OnClickListener {

	final MessageChatActivity activity;

	GroupTodoClickListener(MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		// groupInfo must be non-null here; this click does not check it.
		activity.appId = ImMessageUtils
				.getAppEventAppId(activity.groupInfo.group_id);
		activity.appScheme = ImMessageUtils
				.getAppEventScheme(activity.groupInfo.group_id);
		activity.appType = ImMessageUtils
				.getAppEventType(activity.groupInfo.group_id);
		activity.appData = AppListManager.getInstance().findInstalledAppById(
				activity.appId, activity.appType);
		if (activity.appData != null) {
		}
		activity.getHandler().sendEmptyMessage(
				2005);
	}

}
