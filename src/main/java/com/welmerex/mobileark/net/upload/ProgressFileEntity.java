/*
 * Streams a file from a byte offset as an HTTP body, reports a running byte count to a
 * ProgressListener, and lets another thread stop the transfer. UploadTask builds it in
 * createEntity, and UploadTask.setCanceled sets the flag that writeTo checks between chunks.
 */
package com.welmerex.mobileark.net.upload;

import com.welmerex.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

/**
 * @Title: ProgressFileEntity.java
 */
public class ProgressFileEntity extends FileEntity {

    private static final String TAG = ProgressFileEntity.class.getSimpleName();

    /**
     * The content file.
     */
    protected final File file;

    private int offset;

    private final ProgressListener listener;

    /**
     * Volatile because setCanceled is called from UploadTask's UI-thread callbacks while writeTo
     * loops on the background thread.
     */
    private volatile boolean canceled = false;
    private long bytesWritten;

    public ProgressFileEntity( File file, int offset, String contentType, ProgressListener listener) {
        super(file, contentType);
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.offset = offset;
        this.file = file;
        this.listener = listener;
        setContentType(contentType);
    }

    public void setCanceled(boolean canceled) {
        LogUtil.log(TAG, this+"setCanceled:" + canceled);
        this.canceled = canceled;
    }

    // 在writeTO的时候继续传输
    // 获得文件输入流InputStream
    @Override
    public InputStream getContent() throws IOException {
        FileInputStream fis = new FileInputStream(this.file);
        BufferedInputStream fILe = new BufferedInputStream(fis);
        fILe.skip(offset);
        return fILe;
    }

    /*
     * Tries to determine the content length from the file size.
     */
    @Override
    public long getContentLength() {
        return this.file.length()-offset;
    }

    public boolean isRepeatable() {
        return true;
    }

    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo( final OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        if(canceled){
        	outstream.close();
        }
        InputStream instream = getContent();
        // Counting from offset gives listeners the position in the whole file: a resumed upload at
        // offset 400 reports 500 after its first 100 bytes.
        bytesWritten = offset;
        byte[] buffer = new byte[4096];
        try {
            int len;
            LogUtil.log(getClass().getSimpleName(), "file upload begin...,"+offset);
            // The flag is tested before each 4 KB read, so after a cancel only the chunk already
            // being written finishes.
            while (!canceled && (len = instream.read(buffer)) != -1) {
                outstream.write(buffer, 0, len);
                bytesWritten += len;
                if (this.listener != null) {
                    // Called once per chunk on the writing thread; ProgressReporter throttles
                    // these calls before anything reaches the UI.
                    this.listener.onProgress(bytesWritten);
                }
            }
            outstream.flush();
            if(canceled){
            	outstream.close();
            }
            LogUtil.log(getClass().getSimpleName(), "file upload end...");
        } finally {
            instream.close();
        }
    }

}
