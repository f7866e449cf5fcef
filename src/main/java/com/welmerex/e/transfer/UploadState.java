/*
 * Per-upload record shared by the upload thread and handler tasks: the open stream, id, size,
 * accepted bytes in offset, the in-flight request and the listeners.
 */
package com.welmerex.e.transfer;

import com.welmerex.common.components.http.HttpRequestExecutor;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

class UploadState
{
    public FileInputStream stream;
    public String fileId;
    public String filePath;
    public long fileSize;
    public long offset;
    boolean cancelled;
    HttpRequestExecutor call;
    List listeners = new ArrayList();
}
