/*
 * Events a video recorder reports to its owner: start, progress, stop, cancel, reset, and
 * completion with the video path, thumbnail path and duration.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

public abstract interface RecordCallback
{
    public abstract void onRecordCancel();
    public abstract void onRecordComplete(String videoPath, String thumbPath, int duration);

    public abstract void onRecordProgress(int i, int j);

    public abstract void onRecordReset();

    public abstract void onRecordStart();

    public abstract void onRecordStop();
}
