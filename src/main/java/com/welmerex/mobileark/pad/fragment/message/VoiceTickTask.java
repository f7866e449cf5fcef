/*
 * Timer task that posts code 24 to voiceHandler on every run. VoiceTimerHandler adds one second to
 * the shown duration for each code 24.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Message;

import java.util.TimerTask;

class VoiceTickTask extends TimerTask {

	final MessageChatPadFragment fragment;

	VoiceTickTask(MessageChatPadFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 24;
		fragment.voiceHandler.sendMessage(msg);
	}
}
