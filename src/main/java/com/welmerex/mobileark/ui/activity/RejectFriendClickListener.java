/*
 * Rejects a pending friend request from PersonalInfoActivity. It sends a reply for the shown
 * username, with an empty string as the second text and the localized reject text as the third,
 * and routes the outcome to the activity's messageHandler. The page is not closed here.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

final class RejectFriendClickListener implements View.OnClickListener {

	/**
	 * 构造个人名片页面对应按钮点击事件监听器对象
	 * 
	 * @param personalinfoactivity
	 *            个人名片Activity
	 */
	RejectFriendClickListener(
			final PersonalInfoActivity personalinfoactivity) {
		activity = personalinfoactivity;
	}

	/**
	 * 拒绝好友请求
	 */
	@Override
	public void onClick(View view) {
		FriendRequestManager.getInstance(activity).sendReply(
				activity.messageHandler, activity.personDetail.username, "",
				AppUtils.getString2(R.string.contact_reject_friend));
	}

	/**
	 * 个人名片Activity
	 */
	private final PersonalInfoActivity activity;
}
