/*
 * Entry point of the upload thread: runs DocUploader.runUpload for one upload state, away from the
 * thread that called upload.
 */
package com.welmerex.e.transfer;

final class UploadStarter implements Runnable
{
    final DocUploader uploader;
    final UploadState state;

    UploadStarter(DocUploader uploader, UploadState state)
    {
        this.uploader = uploader;
        this.state = state;
    }

    public void run() {
        this.uploader.runUpload(this.state);
    }
}
