/*
 * Background loop that runs while the recorder's running flag is set: every 100 ms it adds 0.1 s
 * to the duration and posts message 273, so volume is sampled on the handler's thread.
 */
package com.welmerex.common.components.audio;

class DurationTicker implements Runnable {
	VoiceRecorder voiceRecorder;

	DurationTicker(VoiceRecorder r) {
		this.voiceRecorder = r;
	}

	public void run() {
		while (voiceRecorder.running) {
			try {
				Thread.sleep(100L);
				voiceRecorder.duration = voiceRecorder.duration + 0.1F;
				// 273: volume update
				voiceRecorder.handler
						.sendEmptyMessage(273);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
