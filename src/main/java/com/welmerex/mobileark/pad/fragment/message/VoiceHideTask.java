/*
 * Timer task that posts code 27 to voiceHandler, where VoiceTimerHandler hides audioLayout, then
 * cancels itself so even a repeating schedule runs once.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Message;

import java.util.TimerTask;

class VoiceHideTask extends TimerTask {

	final MessageChatPadFragment fragment;
	
	VoiceHideTask(MessageChatPadFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 27;
		fragment.voiceHandler.sendMessage(msg);
		cancel();
	}
}
