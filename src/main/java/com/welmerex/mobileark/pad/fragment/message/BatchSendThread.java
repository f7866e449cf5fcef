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
		// Gives this thread a Looper. After the sends the looper is told to quit, so loop() returns
		// once the messages already queued are handled and the thread ends.
		Looper.prepare();
		// accounts must hold only Strings, or this loop throws ClassCastException.
		for (String imAccount : (ArrayList<String>)accounts) {
			ImManager.getInstance().sendImage(
					fragment.imAccount, fragment.targetId, imAccount,
					sendFlag);
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
