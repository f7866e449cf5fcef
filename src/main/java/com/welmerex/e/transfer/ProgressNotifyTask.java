/*
 * Runs on the uploader's handler thread and reports the offset of finished slices plus done. For
 * example, offset 1,048,576 and done 300,000 give 1,348,576.
 */
package com.welmerex.e.transfer;

final class ProgressNotifyTask
        implements Runnable
{
    final SliceProgressListener listener;
    final int done;

    ProgressNotifyTask(SliceProgressListener listener, int done)
    {
        this.listener = listener;
        this.done = done;
    }

    public void run()
    {
        this.listener.uploader.notifyProgress(this.listener.state, this.listener.state.offset + this.done);
    }
}
