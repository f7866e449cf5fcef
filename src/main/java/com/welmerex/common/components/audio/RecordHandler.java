/*
 * Dispatches the recorder's messages on the thread whose Looper the handler was created on. 272
 * sets running and starts the ticker thread, 273 forwards a volume level from 1 to 7, and 275
 * reports a fixed 60-second result.
 */
package com.welmerex.common.components.audio;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {
	VoiceRecorder voiceRecorder;

	RecordHandler(VoiceRecorder r) {
		this.voiceRecorder = r;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 273: // volume update
			voiceRecorder.listener.onVolumeChanged(voiceRecorder.recorder
					.getVolume(7));
			break;
		case 275: // maximum duration reached
			if (voiceRecorder.listener != null){
				// The static flag tells VoiceRecorder.stop that the result was already reported,
				// so it sends no second report.
				VoiceRecorder.timedOut = true;
				voiceRecorder.listener.onRecordFinished(
						60.0F,
						voiceRecorder.recorder.getOutputPath());
			}
				break;
		case 272: // recording started
			voiceRecorder.running = true;
			new Thread(voiceRecorder.ticker).start();
			break;
		}
	}

}
