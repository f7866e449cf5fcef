/*
 * Starts a voice recording. It creates a voice ECMessage for targetId and audioFileName, stores it
 * in fragment.ecMessage, and passes it to chatManager with a RecordTimeoutListener. Any exception
 * is caught and logged.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECMessage;

class StartRecordingRunnable implements Runnable{
	
	final MessageChatPadFragment fragment;
	
	StartRecordingRunnable(MessageChatPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			ECMessage msg = YuntxMessageManager.createVoiceMessage(fragment.targetId, fragment.audioFileName);
			// Assigned before recording starts, so ecMessage is already set if startVoiceRecording
			// then throws. If createVoiceMessage throws, the old value stays.
			fragment.ecMessage = msg;
			fragment.chatManager.startVoiceRecording(msg,
					new RecordTimeoutListener(this));
		} catch (Exception e) {
			LogUtil.e(MessageChatPadFragment.TAG, "请检查录音权限是否被禁止");
			e.printStackTrace();
		}
	}
}
