/*
 * Drives the recording overlay on the handler's thread. Code 24 advances lastState and shows it as
 * a duration. Code 25 resets lastState to -1 and clears the text. Code 26 brings audioLayout to
 * the front and shows it. Code 27 hides it.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VoiceTimerHandler extends Handler {
	
	final MessageChatPadFragment fragment;
	VoiceTimerHandler(MessageChatPadFragment fragment) {
		this.fragment = fragment;
		
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 24:
			fragment.lastState = (fragment.lastState + 1);
			// Example: after a reset to -1, the first tick shows "00:00", 7 shows "00:07" and 42
			// shows "00:42". Above 60 the counter keeps rising, but the text stays at the last
			// value.
			if (fragment.lastState < 10) {
				String tt = "00:0" + fragment.lastState;
				fragment.bottomLayout.setVoiceDuration("" + tt);
			} else if (10 <= fragment.lastState && fragment.lastState <= 60) {
				String tt = "00:" + fragment.lastState;
				fragment.bottomLayout.setVoiceDuration("" + tt);
			}
			break;
		case 25:
			fragment.lastState = -1;
			fragment.bottomLayout.setVoiceDuration("");
			break;
		case 26:
			fragment.audioLayout.bringToFront();
			fragment.audioLayout.setVisibility(View.VISIBLE);
			break;
		case 27:
			fragment.audioLayout.setVisibility(View.GONE);
			break;
		}
		super.handleMessage(msg);
	}
}
