/*
 * Reacts to two message codes from the group query started on connect: 10013 runs the
 * unread-notice work on a new background thread, and 10014 sends the "com.fh.im.notice" refresh
 * broadcast at once.
 */
package com.welmerex.im.connect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.model.Global;

/**
 * 处理查询结果并发送通知刷新广播
 */
class ConnectNoticeHandler extends Handler{
	final ImConnectManager owner;

	ConnectNoticeHandler(ImConnectManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 10013:
				Thread thread = new Thread(new ConnectNoticeRunnable(this));
				thread.start();
				break;
			case 10014:
				Intent intent = new Intent();
				intent.setAction("com.fh.im.notice");
				Global.getInstance().getContext().sendBroadcast(intent);
				break;

		}
	}
}
