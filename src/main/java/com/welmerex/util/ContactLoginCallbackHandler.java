/*
 * Handler that reacts to any incoming message by reading the contact login status. It broadcasts
 * an ok or fail action built from the app's package name, then forwards the status to callback as
 * the what of a new message.
 */
package com.welmerex.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.ui.widget.ContactSyncManager;

/**
 * 根据联系人登录状态发送广播，并把状态转发给回调handler
 */
final class ContactLoginCallbackHandler extends Handler {
	final Context context;
	final Handler callback;

	ContactLoginCallbackHandler(Context context, Handler callback) {
		super();
		this.context = context;
		this.callback = callback;
	}

	public void handleMessage(Message msg) {
		// A new message is needed because the incoming one is recycled once handling returns;
		// status 2 means success and any other value means failure.
		Message m = new Message();
		m.what = ContactSyncManager.getInstance().getLoginStatus();
		if (m.what == 2) {
			// 登录成功，发送广播
			Intent i = new Intent(context.getApplicationContext().getPackageName() + ".contactloginok");
			context.sendBroadcast(i);
		} else {
			// 登录失败，发送广播
			Intent i = new Intent(context.getApplicationContext().getPackageName() + ".contactloginfail");
			context.sendBroadcast(i);
		}
		callback.sendMessage(m);
	}

}
