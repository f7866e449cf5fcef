/*
 * Background thread that closes a TextClickListener's double-tap window after 350 ms and, if no
 * second tap came, posts the tapped view to the listener's handler.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Message;
import android.view.View;

class ClickDelayThread extends Thread {
	final TextClickListener owner;
	final View view;

	ClickDelayThread(TextClickListener textClickListener, View view) {
		owner = textClickListener;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			// Length of the double-tap window; an interrupt ends the wait early and the check
			// below still runs.
			Thread.sleep(350);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// waiting is still false only if no second tap reset it; setting it true rearms the
		// listener for the next first tap.
		if (!owner.waiting) {
			owner.waiting = true;
			Message msg = owner.handler.obtainMessage();
			msg.obj = view;
			owner.handler.sendMessage(msg);
		}
	}

}
