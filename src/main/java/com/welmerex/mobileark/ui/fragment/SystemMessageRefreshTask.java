/*
 * Reads the latest push message and the unread count from PushMessageDao and posts them to
 * IMFragment's dataHandler as message 5. IMDataHandler hands that message to showSystemMessage.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Message;
import android.util.Log;

import com.welmerex.im.iminfo.UploadItem;
import com.welmerex.mobileark.net.obj.PushMessageInfo;
import com.welmerex.push.db.PushMessageDao;
import com.welmerex.util.LogUtil;

class SystemMessageRefreshTask implements Runnable {
	final IMFragment ownerFragment;

	SystemMessageRefreshTask(IMFragment fragment) {
		ownerFragment = fragment;
	}

	@Override
	public void run() {
		Log.d(IMFragment.TAG, "系统消息刷新");
		PushMessageInfo info = PushMessageDao.getInstance(
				ownerFragment.mActivity).getLatestMessage();
		int unreadCount = PushMessageDao.getInstance(ownerFragment.mActivity)
				.getUnreadCount();
		Message msg = null;
		UploadItem item = new UploadItem();
		// retryCount holds the real unread count here, and enabled is always false.
		item.retryCount = unreadCount;
		item.enabled = false;
		// With no stored message, text and path stay unset and only the count is delivered.
		if (info != null) {
			item.text = info.getTitle();
			item.path = info.getMessagetime();
		}
		msg = new Message();
		msg.what = 5;
		msg.obj = item;
		ownerFragment.dataHandler.sendMessage(msg);
		LogUtil.info(IMFragment.TAG,
				"系统消息 end:" + String.valueOf(System.currentTimeMillis()));
	}
}
