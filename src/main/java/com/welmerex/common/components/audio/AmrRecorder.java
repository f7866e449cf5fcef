/*
 * Records microphone audio to AMR narrowband files through one process-wide instance. getInstance
 * resets the static output directory on every call, so start writes into whichever directory was
 * passed last. Each start creates a fresh MediaRecorder and a new randomly named .amr file whose
 * path getOutputPath returns. stop releases the recorder, and cancel also deletes that file.
 */
package com.welmerex.common.components.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AmrRecorder {

	private static AmrRecorder instance;
	private MediaRecorder recorder;
	private static String outputDir;
	private String outputPath;
	private boolean recording;

	private AmrRecorder(String saveDir) {
		AmrRecorder.outputDir = saveDir;
	}

	public static AmrRecorder getInstance(String saveDir) {
		if (null == instance) {
			synchronized (AmrRecorder.class) {
				if (null == instance) {
					instance = new AmrRecorder(saveDir);
				}
			}
		}
		outputDir = saveDir;
		return instance;
	}

	private String generateFileName() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString() + ".amr";
	}

	/**
	 * Scales the peak amplitude (0 to 32767) into 1..baseNum: with baseNum 7, a peak of 32767
	 * gives 229369/32768 = 6, plus 1 is 7, and silence gives 1. It also returns 1 when not
	 * recording or when the amplitude call throws.
	 */
	public int getVolume(int baseNum) {
		if (recording) {
			try {
				int ratio = recorder.getMaxAmplitude() * baseNum / 32768;
				int db = ratio + 1;
				return db;
			} catch (Exception ex) {
				return 1;
			}
		} else {
			return 1;
		}
	}

	public void start() {
		try {
			recording = false;
			File dir = new File(outputDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String fileName = generateFileName();
			File output = new File(dir, fileName);
			outputPath = output.getAbsolutePath();

			recorder = new MediaRecorder();
			recorder.setOutputFile(output.getAbsolutePath());
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			recorder.prepare();
			recorder.start();
			recording = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed prepare or start leaves recording false, so the half-built recorder is released
		// here and a later stop returns early.
		if (!recording && recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	public void stop() {
		recording = false;
		if (recorder == null) {
			return;
		}
		recorder.stop();
		recorder.release();
		recorder = null;
	}

	public void cancel(){
		this.stop();
		if(outputPath!=null){
			File recordFile = new File(outputPath);
			recordFile.delete();
			outputPath=null;
		}
	}
	
	public String getOutputPath() {
		return outputPath;
	}
}
