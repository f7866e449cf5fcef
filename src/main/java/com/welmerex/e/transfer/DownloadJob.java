/*
 * Mutable state of one sliced file download, shared between the worker thread that fetches slices
 * and the handler thread that reports progress.
 */
package com.welmerex.e.transfer;

import com.welmerex.common.components.http.HttpRequestExecutor;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

class DownloadJob {
	public String fileId;
	public long   fileSize;
	public int    sliceCount;
	public long   bytesDone;
	public String localPath;
	public FileOutputStream output;
	HttpRequestExecutor request;
	boolean cancelled;

	/**
	 * Holds ChangeListener instances; DownloadManager casts each one when notifying.
	 */
	List listeners = new ArrayList();
}
