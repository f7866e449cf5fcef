/*
 * Receives the asynchronous reply of the contact search that GroupNoticeHandler2.notifyGroupEvent
 * starts when ContactConfig.isDirty is set. It merges the returned users into the name map it
 * shares with that caller, then builds the notice text for the stored event code and saves it
 * through GroupNoticeHandler2.sendTextMessage.
 */
package com.welmerex.im.group2;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.HashMap;

final class GroupNameResolveHandler extends Handler {
	/**
	 * Keyed by IM account, valued by display name, and the same instance the caller fills from its
	 * own search result. An account that was never resolved gives null, which string concatenation
	 * renders as "null".
	 */
	final HashMap nameMap;
	final String operator;
	final String target;
	/**
	 * Event code from notifyGroupEvent, from 1 to 6; any other value saves nothing.
	 */
	final int type;
	final String groupId;
	/**
	 * Passed unchanged to every save call, together with callback.
	 */
	final int flag;
	final Handler callback;

	GroupNameResolveHandler(HashMap nameMap, String operator,
			String target, int type, String groupId, int flag,Handler callback) {
		this.nameMap = nameMap;
		this.operator = operator;
		this.target = target;
		this.type = type;
		this.groupId = groupId;
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;

		case 1111:
			EnterDetailInfo enterDetail = new EnterDetailInfo();
			ArrayList<EnterDetailInfo> users = new ArrayList<EnterDetailInfo>();
			// msg.obj must be a list of EnterDetailInfo, or this unchecked cast fails when the
			// list is read.
			users = (ArrayList<EnterDetailInfo>) msg.obj;
			if (users != null) {
				for (int i = 0; i < users.size(); i++) {
					EnterDetailInfo user = users.get(i);
					// A later entry with the same account overwrites an earlier one, including
					// entries the caller stored first.
					nameMap.put(user.im_account, user.mName);
				}
			}
			// Read after the merge, so names from this reply take precedence over those stored by
			// the caller.
			String operatorName = (String) nameMap.get(operator);
			String targetName = (String) nameMap.get(target);
			switch (type) {
			case 1:
				// 创建成功
				GroupNoticeHandler2
						.sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_creategroupsuc),
								flag, callback);
				// Creation is the only event that also records a session notice, which is saved
				// 500 ms later through postMessage.
				GroupNoticeHandler2
						.saveGroupNotice(groupId, AppUtils.getString2(R.string.im_groupmessage_creategroupsuc),
								flag, callback);
				break;
			case 2:
				// 您已经加入了贵群
				GroupNoticeHandler2
						.sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_youarethegroupmember),
								flag, callback);
				break;
			case 3:
				// 邀请成员加入群组
				if (operator != null
						&& operator.equals(ImUtils.getCurrentAccount())) {
					GroupNoticeHandler2.sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_invite) + targetName
							+ AppUtils.getString2(R.string.im_groupmessage_joingroup),flag, callback);
				} else {
					GroupNoticeHandler2.sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_invite) + targetName
							+  AppUtils.getString2(R.string.im_groupmessage_joingroup),flag, callback);
				}
				break;
			case 4:
				// 成员被移出群组
				if (operator != null
						&& operator.equals(ImUtils.getCurrentAccount())) {
					// When the current user did the removal, the operator name is left out of the
					// text.
					GroupNoticeHandler2.sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_youdo) + targetName
							+ AppUtils.getString2(R.string.im_groupmessage_removegroup), flag,callback);
				} else {
					GroupNoticeHandler2.sendTextMessage(groupId, operatorName + AppUtils.getString2(R.string.im_groupmessage_do) + targetName
							+ AppUtils.getString2(R.string.im_groupmessage_removegroup), flag, callback);
				}
				break;
			case 5:
				GroupNoticeHandler2.sendTextMessage(groupId,
						targetName + AppUtils.getString2(R.string.im_groupmessage_exitgroup), flag,callback);
				break;
			case 6:
				String groupName = ImMessageUtils
						.getSessionName(groupId);
				GroupNoticeHandler2.sendTextMessage(groupId,
						operatorName + AppUtils.getString2(R.string.im_groupmessage_group) + groupName
								+ AppUtils.getString2(R.string.im_groupmessage_hasdissovle), flag,callback);
				break;
			}

			break;
		}
	}
}
