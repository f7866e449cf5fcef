package com.welmerex.mobileark;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The host's microphone and camera recorder: Robolectric's MediaRecorder keeps no file, so this
 * one writes what was "recorded" to the output file when it stops, about 650 bytes a second
 * (AMR's rate). Tests that record take it with @Config(shadows = HostRecorder.class).
 */
@Implements(MediaRecorder.class)
public class HostRecorder extends ShadowMediaRecorder {

	private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
	private long started;

	@Override
	@Implementation
	protected void start() {
		super.start();
		started = System.currentTimeMillis();
	}

	@Override
	@Implementation
	protected void stop() {
		super.stop();
		if (getOutputPath() == null) {
			return;
		}
		long seconds = Math.max(1, (System.currentTimeMillis() - started) / 1000);
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write(AMR_HEADER);
			out.write(new byte[(int) (650 * seconds)]);
		} catch (IOException e) {
			throw new IllegalStateException("the host could not keep the recording", e);
		}
	}
}
