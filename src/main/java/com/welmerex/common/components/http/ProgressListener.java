/*
 * Receives a cumulative byte count: bytes written so far on upload, or bytes read so far on
 * download.
 */
package com.welmerex.common.components.http;

public interface ProgressListener {
	public void onProgress(int progress);
}
