package com.welmerex.mobileark.pad.fragment.message;

import android.os.Looper;

import com.welmerex.im.manager.ImManager;

import java.util.ArrayList;

/**
 * Sets the comment flag for each listed account in this chat.
 */
class BatchSendThread extends Thread {

	final MessageChatPadFragment fragment;
	final ArrayList accounts;
	final boolean sendFlag;

	BatchSendThread(MessageChatPadFragment fragment, ArrayList accounts, boolean sendFlag) {
		this.fragment = fragment;
		this.accounts = accounts;
		this.sendFlag = sendFlag;
		
	}
	@Override
	public void run() {
		// Gives this thread a Looper. loop() blocks after the sends until the looper quits, so the
		// thread does not end by itself.
		Looper.prepare();
		// accounts must hold only Strings, or this loop throws ClassCastException.
		for (String imAccount : (ArrayList<String>)accounts) {
			ImManager.getInstance().setCommentFlag(
					fragment.imAccount, fragment.targetId, imAccount,
					sendFlag);
		}
		Looper.loop();
	}
}
