/*
 * Asks chatManager to stop voice recording. flag is kept so StopRecordingListener can pass it to
 * processRecordOver.
 */
package com.welmerex.mobileark.pad.fragment.message;

class StopRecordingRunnable implements Runnable {

	final MessageChatPadFragment fragment;
	final boolean flag;
	StopRecordingRunnable(MessageChatPadFragment fragment, boolean flag) {
		this.fragment = fragment;
		this.flag = flag;
	}
	@Override
	public void run() {
		fragment.chatManager.stopVoiceRecording(new StopRecordingListener(this));
	}
}
