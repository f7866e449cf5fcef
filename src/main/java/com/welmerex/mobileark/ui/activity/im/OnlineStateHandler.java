/*
 * Sets the one-to-one chat title to online or offline text. Code 1023 uses the state stored on the
 * chat info. Code 1024 takes a map from account to online flag; for the first id it also updates
 * the notice flag and refreshes contacts when the reported state differs from the stored one.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;

import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.contact.util.ContactUtil;
import com.gzcentaline.mcoaark.R;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

class OnlineStateHandler extends Handler {
	
	final MessageChatActivity activity;

	/**
	 * Only ids[0] is read, so the array needs at least one element.
	 */
	final String[] ids;

	OnlineStateHandler(final MessageChatActivity activity, final String[] ids) {
		this.activity = activity;
		this.ids = ids;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1023:
			// A state that is neither online nor offline leaves statusText as it was, and the
			// title is set only when that text is non-empty.
			if (activity.chatInfo.getIsImState() == GoMessageChatActivityInfo.ImState_online) {
				activity.statusText = AppUtils.getString2(R.string.im_chatmessage_online);
			} else {
				if (activity.chatInfo.getIsImState() == GoMessageChatActivityInfo.ImState_offline) {
					activity.statusText = AppUtils.getString2(R.string.im_chatmessage_offline);
				}
			}
			if (StringUtils.isNotEmpty(activity.statusText)) {
				activity.setTitleState(activity.statusText);
			}
			break;

		case 1024:

			// msg.obj must be a HashMap from id to Boolean.
			HashMap<String, Boolean> staMap = (HashMap<String, Boolean>) msg.obj;

			if (staMap.containsKey(ids[0])) {
				if (staMap.get(ids[0])) {
					activity.statusText = AppUtils
							.getString2(R.string.im_chatmessage_online);
					// Stored offline with reported online triggers the update; stored online only
					// sets the title.
					if (activity.chatInfo.getIsImState() != GoMessageChatActivityInfo.ImState_online) {
						// 需要更新并且只有在在线状态没 登入的时候才 去刷新TB_CONTACT 时间
						ImMessageUtils.setNoticeFlag(ids[0],
								staMap.get(ids[0]));
						ContactUtil
								.refreshContactsWithHandler(new ContactRefreshAfterOnlineHandler(
										this));
					}
				} else {
					activity.statusText = AppUtils
							.getString2(R.string.im_chatmessage_offline);
					if (activity.chatInfo.getIsImState() != GoMessageChatActivityInfo.ImState_offline) {
						// 需要更新并且只有在在线状态没 登出的时候才去刷新TB_CONTACT 时间
						ImMessageUtils.setNoticeFlag(ids[0],
								staMap.get(ids[0]));
						ContactUtil
								.refreshContactsWithHandler(new ContactRefreshAfterOfflineHandler(
										this));
					}

				}
				activity.setTitleState(activity.statusText);
			} else {
				if (activity.chatInfo.getIsImState() == GoMessageChatActivityInfo.ImState_online) {
					activity.statusText = AppUtils
							.getString2(R.string.im_chatmessage_online);
				} else {
					if (activity.chatInfo.getIsImState() == GoMessageChatActivityInfo.ImState_offline) {
						activity.statusText = AppUtils
								.getString2(R.string.im_chatmessage_offline);
					}
				}
				if (StringUtils.isNotEmpty(activity.statusText)) {
					activity.setTitleState(activity.statusText);
				}
			}
			break;
		}
	}
}
