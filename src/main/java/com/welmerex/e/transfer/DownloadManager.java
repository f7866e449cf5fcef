/*
 * Downloads a file slice by slice over HTTP into a local file and reports progress and completion
 * to ChangeListener callbacks. download() creates the file and a DownloadJob, then hands a
 * StartTask to an executor from the service's connection manager. That worker runs runDownload,
 * which fetches slices in order, appends each to the output stream and posts a ProgressTask to
 * this Handler. When the loop ends, a FinishTask is posted, so finish() closes the stream, deletes
 * the file on any code but 200 and notifies listeners on the handler's thread.
 */
package com.welmerex.e.transfer;

import android.os.Handler;

import com.welmerex.common.components.http.HttpClientFactory;
import com.welmerex.common.components.http.HttpRequest;
import com.welmerex.common.components.http.HttpResult;
import com.welmerex.common.components.http.RequestBuilder;
import com.welmerex.imcomm.ChangeListener;
import com.welmerex.imcomm.IMCommService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DownloadManager extends Handler {

	private List tasks = new LinkedList();

	public DownloadManager() {
	}

	private void startDownload(DownloadJob task) {
		IMCommService.instance.getConnectionManager().newExecutor()
				.execute(new StartTask(this, task));
	}

	/**
	 * Returns fileId once the download is queued, or null if the output stream can't be opened.
	 * The file is deleted and recreated first so each run starts empty; a failure there is only
	 * logged.
	 */
	public String download(String fileId, long fileSize, int sliceCount,
			String localPath, ChangeListener handler) {
		prepare();

		File file = new File(localPath);
		try {
			file.delete();
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		DownloadJob task = new DownloadJob();
		task.fileId = fileId;
		task.fileSize = fileSize;
		task.sliceCount = sliceCount;
		task.bytesDone = 0;
		task.localPath = localPath;
		try {
			task.output = new FileOutputStream(localPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		task.listeners.add(handler);

		this.tasks.add(task);

		// Must come after the job is fully filled in and listed, since the worker may read it at
		// once.
		startDownload(task);

		return fileId;
	}

	private void prepare() {
	}

	/**
	 * Runs on the handler thread via FinishTask. Close errors are swallowed, and each listener's
	 * exception is logged so the remaining listeners are still called. The job leaves the list
	 * last.
	 */
	void finish(DownloadJob task, int resultCode) {
		try {
			task.output.close();
		} catch (Exception e) {
		}
		// Any code but 200 leaves a partial file, so it is removed; e.g. a 404 on slice 3 has
		// already written slices 0 to 2 before this point.
		if (resultCode != 200) {
			try {
				new File(task.localPath).delete();
			} catch (Exception e) {
			}
		}
		for (Iterator it = task.listeners.iterator(); it.hasNext();) {
			ChangeListener listener = (ChangeListener) it.next();
			try {
				listener.onDownloadFinished(task.fileId, resultCode,
						"");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tasks.remove(task);
	}

	/**
	 * Runs on the handler thread with an absolute byte count: either bytesDone after a whole
	 * slice, or bytesDone plus the bytes read so far inside the current slice.
	 */
	void reportProgress(DownloadJob task, long bytesDone) {
		for (Iterator it = task.listeners.iterator(); it.hasNext();) {
			ChangeListener listener = (ChangeListener) it.next();
			try {
				listener.onDownloadProgress(task.fileId, task.fileSize,
						bytesDone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean writeChunk(OutputStream out, byte[] bytes) {
		try {
			out.write(bytes);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds the slice URL with user, secret, file id and zero-based slice index as query
	 * parameters, then fetches it.
	 */
	private byte[] downloadSlice(DownloadJob task, String fileUid,
			int sliceId, int[] resultCode) {
		String url = IMCommService.instance.getBaseUrl()
				+ "/doc/downloadSlice";
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("?user=").append(IMCommService.instance.getUserId());
		builder.append("&sec=").append(IMCommService.instance.getSecret());
		builder.append("&fileid=").append(fileUid);
		builder.append("&sliceindex=").append(sliceId);
		url = builder.toString();

		return requestBytes(task, url, resultCode);
	}

	/**
	 * Returns the body bytes only on status 200 and null otherwise. The outcome goes back through
	 * resultCode[0]: 5014 if the job was already cancelled, the HTTP status code, or 501 if the
	 * request threw.
	 */
	private byte[] requestBytes(DownloadJob task, String url,
			int[] resultCode) {
		byte[] bytes = null;
		if (task.cancelled) {
			resultCode[0] = 5014;
		} else {
			RequestBuilder builder = new RequestBuilder();
			HttpRequest request = builder.setUrl(url).emptyBody()
					.build();

			try {
				request.setTimeout(15);
				request.setReadTimeout(1000);

				// task.request holds the live executor only while the request runs; the finally
				// block clears it again.
				task.request = HttpClientFactory.getInstance().newRequest(request);
				DownloadListener listener = new DownloadListener(this, task);
				HttpResult result = task.request.executeWithProgress(
						null, listener);

				if (result.getStatusCode() == 200) {
					bytes = result.getBody().getBytes();
					resultCode[0] = 200;
				} else {
					resultCode[0] = result.getStatusCode();
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultCode[0] = 501;
			} finally {
				task.request = null;
			}
		}
		return bytes;
	}

	/**
	 * Runs on the executor's worker thread. resultCode starts at 501, so an exception escaping the
	 * slice loop is still reported as a failure through FinishTask.
	 */
	final void runDownload(DownloadJob task) {
		int resultCode = 501;
		try {
			resultCode = downloadSlices(task);
		} catch (Exception e) {
			e.printStackTrace();
		}

		post(new FinishTask(this, task, resultCode));
	}

	/**
	 * Fetches slices 0 to sliceCount-1 strictly in order, so the file is written sequentially.
	 * Returns 200 when every slice succeeds (also when sliceCount is 0), 5009 on a write failure,
	 * or the first failing slice's code.
	 */
	private int downloadSlices(DownloadJob task) {
		for (int i = 0; i < task.sliceCount; ++i) {
			int[] sliceResult = { 200 };
			byte[] bytes = downloadSlice(task, task.fileId, i,
					sliceResult);
			// A null body already carries its reason in sliceResult[0].
			if (bytes == null)
				return sliceResult[0];
			if (sliceResult[0] != 200)
				return sliceResult[0];

			if (!writeChunk(task.output, bytes)) {
				return 5009;
			}

			// bytesDone is updated on the worker thread and read later by ProgressTask and
			// ProgressUpdateTask on the handler thread.
			task.bytesDone += bytes.length;
			post(new ProgressTask(this, task));
			try {
				Thread.yield();
			} catch (Exception e) {
			}
		}
		return 200;
	}
}
