/*
 * Callbacks that receive volume levels during recording and the final duration in seconds with the
 * file path.
 */
package com.welmerex.common.components.audio;

public interface RecordListener {
	public void onVolumeChanged(int vol);

	public void onRecordFinished(float duration,String filePath);
}
