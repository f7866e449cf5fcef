/*
 * Forwards each progress value from a slice's HTTP request to the DocUploader handler as a
 * ProgressNotifyTask, so listeners run on the handler's thread, not the thread that reports
 * progress.
 */
package com.welmerex.e.transfer;

import com.welmerex.common.components.http.ProgressListener;

final class SliceProgressListener
        implements ProgressListener
{
    final DocUploader uploader;
    final UploadState state;

    SliceProgressListener(DocUploader uploader, UploadState state)
    {
        this.uploader = uploader;
        this.state = state;
    }

    @Override
    public void onProgress(int done) {
        this.uploader.post(new ProgressNotifyTask(this, done));
    }
}
