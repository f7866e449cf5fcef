/*
 * Receives the running count of file bytes written during an upload.
 */
package com.welmerex.mobileark.net.upload;

/**
 * @Title: ProgressListener.java
 */
public interface ProgressListener {

    void onProgress(long bytesWritten);

}
