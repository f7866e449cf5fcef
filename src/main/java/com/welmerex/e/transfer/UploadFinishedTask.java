/*
 * Posted once by runUpload after the slice loop. On the handler thread, it has notifyFinished
 * close the file, report the code and drop the state.
 */
package com.welmerex.e.transfer;

final class UploadFinishedTask
        implements Runnable
{
    final DocUploader uploader;
    final UploadState state;
    final int code;

    UploadFinishedTask(DocUploader uploader, UploadState state, int code)
    {
        this.uploader = uploader;
        this.state = state;
        this.code = code;
    }

    public void run()
    {
        this.uploader.notifyFinished(this.state, this.code);
    }
}
