package com.welmerex.shortvideo;

import android.view.SurfaceHolder;

/**
 * Opens the camera on the preview surface when it appears and releases it when it goes.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
	final VideoRecorderView view;

	SurfaceCallback(VideoRecorderView view) {
		this.view = view;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		view.openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		view.releaseCamera();
	}
}
