/*
 * Background thread that waits 1.5 seconds and then broadcasts the notice action through the
 * context it was given.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Context;
import android.content.Intent;

class NoticeBroadcastThread extends Thread {
	
	final MessageChatBroadcastReciver receiver;
	
	final Context context;
	
	NoticeBroadcastThread(MessageChatBroadcastReciver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			Thread.sleep(1500);
			Intent newInten = new Intent();
			newInten.setAction("com.fh.send_notice_action");
			context.sendBroadcast(newInten);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
