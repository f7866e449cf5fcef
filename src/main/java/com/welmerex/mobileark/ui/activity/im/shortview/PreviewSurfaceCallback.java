/*
 * Ties the camera's lifetime to the preview surface: the camera is opened through initCamera()
 * when the surface is created and released when it is destroyed.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

import android.view.SurfaceHolder;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    final VideoRecorderView view;

    PreviewSurfaceCallback(VideoRecorderView videorecorderview) {
        view = videorecorderview;
    }

    /**
     * Size and format changes are ignored.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        view.initCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        view.releaseCamera();
    }

}
