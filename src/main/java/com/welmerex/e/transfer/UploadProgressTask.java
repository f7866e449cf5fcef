/*
 * Posted after each accepted slice; reports state.offset, the bytes accepted so far, to listeners
 * on the handler thread.
 */
package com.welmerex.e.transfer;

final class UploadProgressTask
        implements Runnable
{
    final DocUploader uploader;
    final UploadState state;

    UploadProgressTask(DocUploader uploader, UploadState state)
    {
        this.uploader = uploader;
        this.state = state;
    }

    public void run() {
        this.uploader.notifyProgress(this.state, this.state.offset);
    }
}
