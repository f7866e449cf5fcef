/*
 * Background job started by the notice handler for code 10013: it loads all stored notices, fills
 * their first unread message ids, and only then sends the "com.fh.im.notice" broadcast so that
 * listeners refresh on filled data.
 */
package com.welmerex.im.connect;

import android.content.Intent;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.ImMessageUtils;

class ConnectNoticeRunnable implements Runnable {
	final ConnectNoticeHandler owner;

	ConnectNoticeRunnable(ConnectNoticeHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ImMessageUtils.fillFirstUnreadMsgIds(ImDataManager.getInstance(ImConnectManager.context).getAllNotices());
		Intent intent = new Intent();
		intent.setAction("com.fh.im.notice");
		Global.getInstance().getContext().sendBroadcast(intent);
	}
}
