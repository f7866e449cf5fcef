/*
 * Recording callbacks for the voice recording started by StartRecordingRunnable; the fragment is
 * reached through that runnable.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECChatManager;

class RecordTimeoutListener implements ECChatManager.OnRecordTimeoutListener {
	
	final StartRecordingRunnable owner;
	RecordTimeoutListener(StartRecordingRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onRecordingAmplitude(double arg0) {
		LogUtil.d("voidhight", "onRecordingAmplitude" + arg0);
		if (owner.fragment.getVoiceState() == 0x01) {
			// Example: amplitude 85.7 becomes (int)85, and 85 / 20 gives level 4. The level is
			// shown only while getVoiceState() is 0x01.
			owner.fragment.bottomLayout.setVoiceLevel((int)arg0 / 20);
		}
	}

	@Override
	public void onRecordingTimeOut(long arg0) {
		LogUtil.d("voice", "onRecordingTimeOut");
		// A timeout ends recording through processRecordOver(false).
		owner.fragment.processRecordOver(false);
	}
}
