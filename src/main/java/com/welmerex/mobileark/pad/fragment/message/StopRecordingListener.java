/*
 * When recording completes, passes the flag of the StopRecordingRunnable that asked for the stop
 * on to fragment.processRecordOver.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECChatManager;

class StopRecordingListener implements ECChatManager.OnStopVoiceRecordingListener {
	
	final StopRecordingRunnable owner;
	StopRecordingListener(StopRecordingRunnable owner) {
		this.owner = owner;
	}
	@Override
	public void onRecordingComplete() {
		LogUtil.d("voice", "doVoiceRecordActiononRecordingComplete");
		owner.fragment.processRecordOver(owner.flag);
	}
}
