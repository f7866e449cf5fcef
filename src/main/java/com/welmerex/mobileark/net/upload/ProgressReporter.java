/*
 * Turns byte counts into a whole-file percentage for UploadTask, publishing at most once per
 * progressIntervalMs.
 */
package com.welmerex.mobileark.net.upload;

import android.os.SystemClock;

/**
 * @Title: ProgressReporter.java
 */
class ProgressReporter implements ProgressListener {

    final UploadTask task;

    ProgressReporter(final UploadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onProgress(long bytesWritten) {
        long t = SystemClock.uptimeMillis();
        if (t - task.lastProgressTime >= task.progressIntervalMs) {
            task.lastProgressTime = t;
            // With totalLength 1000 and 250 bytes written this publishes 25; the float division
            // keeps the fraction until the int cast truncates it.
            task.publishUploadProgress(new Integer[]{(int) ((bytesWritten / (float) task.totalLength) * 100)});
        }
    }

}
