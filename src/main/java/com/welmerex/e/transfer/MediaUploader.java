/*
 * Uploads a local file as 1 MiB slices, each sent under its own MD5 as slice id. Listeners get
 * progress and then the final code with the ordered slice ids. upload hashes the file on the
 * caller's thread and either joins an active task for the same content MD5 or starts a new thread
 * for it. The worker reads each slice by offset through a RandomAccessFile, posts it by HTTP, and
 * posts progress and finish runnables to this Handler. Listeners are called before the task leaves
 * the map.
 */
package com.welmerex.e.transfer;

import android.os.Handler;
import android.util.Log;

import com.welmerex.common.components.http.HttpClientFactory;
import com.welmerex.common.components.http.HttpRequest;
import com.welmerex.common.components.http.HttpResult;
import com.welmerex.common.components.http.HttpUrl;
import com.welmerex.common.components.http.RequestBody;
import com.welmerex.common.components.http.RequestBuilder;
import com.welmerex.imcomm.IMCommService;
import com.welmerex.imcomm.ServiceCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * tasks holds active uploads by whole-file MD5 from upload until finishUpload, so identical
 * content requested again joins the running task.
 */
public class MediaUploader extends Handler {
	// 上传队列
	private LinkedHashMap tasks = new LinkedHashMap();

	public MediaUploader() {
		super();
	}

	private int uploadSlice(String sliceId, byte[] data) {
		String url = IMCommService.instance.getBaseUrl() + "/media/store";
		String user = String.valueOf(IMCommService.instance.getUserId());
		String sec = IMCommService.instance.getSecret();
		// The slice's MD5 serves as its id on the server; the logged URL shows only the id, not
		// user or secret.
		String reqUrl = url + "?id=" +sliceId + "&user=" + user + "&sec=" + sec;
		int status = postSlice(reqUrl, data);
		Log.d("UploadImpl", "uploadSlice " + url + "?id=" + sliceId + ", status=" + status);
		return status;
	}

	private void prepare() {
	}

	void finishUpload(UploadTask task, int code) {
		try {
			// The file is closed first; a close failure is logged and notification continues.
			task.file.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Slice ids are the slice MD5s in offset order, passed to every listener whether or not
		// code is 200.
		String[] sliceIds = new String[task.slices.size()];
		for (int i = 0; i < task.slices.size(); i++) {
			FileSlice slice = (FileSlice) task.slices.get(i);
			sliceIds[i] = slice.md5;
		}

		Log.d("UploadImpl", "notify listeners===== " );
		for (Iterator it = task.listeners.iterator(); it.hasNext();) {
			ServiceCallback listener = (ServiceCallback) it.next();
			try {
				Log.d("UploadImpl", "notify listener " + listener);
				listener.onUploadFinished(task.fileId, code, "", sliceIds);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The map entry is removed only after every listener has been called.
		tasks.remove(task.fileId);
	}

	void notifyProgress(UploadTask task, long totalRead) {
		for (Iterator it = task.listeners.iterator(); it.hasNext();) {
			ServiceCallback listener = (ServiceCallback) it.next();
			try {
				listener.onUploadProgress(task.fileId, task.totalSize, totalRead);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each upload gets its own new thread rather than a shared executor.
	 */
	private synchronized void startUpload(UploadTask task) {
		new Thread(new UploadTaskStarter(this, task)).start();
	}

	private static byte[] readSlice(RandomAccessFile source, byte[] buffer,
									long offset, int length) {
		try {
			source.seek(offset);
			// readFully fills the entire buffer starting at offset, and the caller sizes the
			// buffer to the slice length. Reaching end of file early or any I/O error gives null.
			source.readFully(buffer);	// 读取全部buffer大小
			return buffer;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private int postSlice(String url, byte[] data) {
		// The slice bytes are sent as the raw request body with this media type.
		HttpUrl mediaType = HttpUrl.of("binary/applicationdata");
		HttpRequest requestBuilder = new RequestBuilder().setUrl(url)
				.setBody(RequestBody.ofBytes(mediaType, data))
				.build();
		HttpResult response;
		try {
			requestBuilder.setConnectTimeout(15);
			requestBuilder.setReadTimeout(100);
			response = HttpClientFactory.getInstance().newRequest(requestBuilder).execute();
		} catch (Exception e) {
			e.printStackTrace();
			// A transport failure returns 501; otherwise the HTTP status is returned unchanged,
			// and callers treat anything but 200 as failure.
			return 501;
		}
		return response.getStatusCode();
	}

	/**
	 * Runs on the upload thread. Any exception becomes 501, then one finish runnable with the code
	 * is posted to the handler.
	 */
	final void runUpload(UploadTask task) {
		Log.d("UploadImpl", "iothread_uploadFile "
				+ task.path + ", " + task.totalSize
				+ ",slice=" + task.slices.size());
		int code;
		try {
			code = uploadSlices(task);
		} catch (Exception e) {
			e.printStackTrace();
			code = 501;
		}
		post(new UploadFinishRunnable(this, task, code));
	}

	private int uploadSlices(UploadTask task) {
		for (int i = 0; i < task.slices.size(); i++) {
			Log.d("UploadImpl", "upload slice " + i);
			FileSlice slice = (FileSlice) task.slices.get(i);
			// A fresh buffer is sized to each slice, so readSlice reads exactly that slice. For
			// example, the last slice of a 2621440-byte file is 524288 bytes.
			byte[] buffer = new byte[slice.length];
			byte[] data = readSlice(task.file, buffer, slice.offset, slice.length);
			if (data == null) {
				return 5009;
			}
			// Slices go up one at a time; the first non-200 status is returned as the final code,
			// and earlier slices have already been sent.
			int code = uploadSlice(slice.md5, data);
			if (code != 200) {
				return code;
			}
			// uploaded counts bytes sent so far; progress is posted after each accepted slice.
			task.uploaded += data.length;
			post(new UploadProgressRunnable(this, task));
		}
		return 200;
	}

	public String upload(String realPath, ServiceCallback listener) {
		prepare();

		String fileId = null;	// md5
		List slices = new ArrayList();
		File uploadFile = new File(realPath);
		// A path that does not exist or is not a regular file returns null, with no task and no
		// callback.
		if (!uploadFile.exists() || !uploadFile.isFile()) {
			Log.e("UploadImpl", "not a normal file:" + realPath);
			return fileId;
		}
		// Hashing reads the whole file on the calling thread before any network work; null means
		// it failed.
		fileId = FileUtils.computeFileMd5Slices(uploadFile, slices);
		if (fileId == null) {
			Log.e("UploadImpl", "getFileMD5AndSlices fail: " + realPath);
			return fileId;
		}

		// The key is the content MD5, so the same bytes under another path join the existing task,
		// which keeps its own path and file.
		UploadTask task = (UploadTask)tasks.get(fileId);
		if (task != null) {
			Log.d("UploadImpl", "task exists");
			if (!task.listeners.contains(listener)) {
				task.listeners.add(listener);
			}
		} else {
			// init upload task
			task = new UploadTask();
			task.fileId = fileId;
			task.totalSize = uploadFile.length();
			task.uploaded = 0;
			task.path = realPath;
			task.slices = slices;
			try {
				// If the file cannot be opened, null is returned and nothing is registered or
				// notified.
				task.file = new RandomAccessFile(realPath, "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			task.listeners.add(listener);
			tasks.put(fileId, task);
			startUpload(task);
		}
		// The content MD5 is returned, and listeners later receive it as fileId.
		return fileId;
	}
}
