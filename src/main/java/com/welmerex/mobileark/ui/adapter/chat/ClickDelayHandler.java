/*
 * Handler created by a TextClickListener; the no-argument Handler constructor binds it to the
 * creating thread's Looper, so ClickDelayThread's messages are delivered on that thread.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Handler;
import android.os.Message;

class ClickDelayHandler extends Handler {

	final TextClickListener owner;

	ClickDelayHandler(TextClickListener textClickListener) {
		owner = textClickListener;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
