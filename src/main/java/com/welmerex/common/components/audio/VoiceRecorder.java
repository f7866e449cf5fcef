/*
 * Coordinates a timed voice recording. The constructor begins capture at once on the shared
 * AmrRecorder. start posts 272 to launch the duration ticker and schedules 275 to fire after 60 s,
 * and stop or cancel remove that pending timeout. The handler is built in the constructor, so the
 * object must be created on a thread with a Looper.
 */
package com.welmerex.common.components.audio;

import android.os.Handler;

public class VoiceRecorder {
	AmrRecorder recorder;
	Handler handler;
	Runnable ticker;
	RecordListener listener;
	boolean running = false;
	static boolean timedOut = false;
	float duration = 0;
	private VoiceRecorder instance = null;
	private boolean started;
	private VoiceRecorder(){
		
	}
	public VoiceRecorder(String saveDir, RecordListener l) {
		ticker = new DurationTicker(this);
		handler = new RecordHandler(this);
		setListener(l);
		recorder = AmrRecorder.getInstance(saveDir);
		started=true;
		recorder.start();
	}

	public void start() {
		// 272: recording started, 275: maximum duration of 60 seconds reached
		handler.sendEmptyMessage(272);
		handler.sendEmptyMessageDelayed(275, 60000L);

	}


	public void setListener(RecordListener l) {
		this.listener = l;
	}

	public void stop() {
		running = false;
		handler.removeMessages(275);
		recorder.stop();
		// When 275 already fired, the listener already has the result, so the shared static flag
		// is only reset and nothing is reported again.
		if (timedOut) {
			timedOut = false;
		} else {
			if (listener != null) {
				listener.onRecordFinished(this.duration,
						this.recorder.getOutputPath());
			}
		}
	}

	public void cancel() {
		running = false;
		handler.removeMessages(275);
		this.recorder.cancel();
	}

}
