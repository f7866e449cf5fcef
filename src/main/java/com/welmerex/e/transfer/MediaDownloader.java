/*
 * Downloads a file given as an ordered list of slice ids into a local file, sharing one task among
 * callers that ask for the same md5. download runs on the caller's thread, registers the task and
 * hands it to an executor from the connection manager. The worker fetches each slice by HTTP GET,
 * appends it to the output stream and posts progress and finish runnables back to this Handler.
 * Listener callbacks and map removal therefore happen on the handler's thread.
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
import java.util.LinkedHashMap;

/**
 * tasks holds active downloads from download until finishTask, so a repeat request for an md5 only
 * adds a listener while its task is running.
 */
public class MediaDownloader extends Handler {
    // 文件下载队列, key为md5
    private LinkedHashMap tasks = new LinkedHashMap();

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, which is
     * where every posted runnable runs.
     */
    public MediaDownloader() {
        super();
    }

    private void prepare() {
    }

    /**
     * Runs on the handler thread. The task is removed before notification, so a download call made
     * during notification starts a new task.
     */
    void finishTask(DownloadTask task, int code) {
        try {
            // The stream is closed before listeners are told; a close failure, including a null
            // stream, is ignored.
            task.output.close();
        } catch (Exception e) {
        }
        tasks.remove(task.fileId);
        for (Iterator it = task.listeners.iterator(); it.hasNext();) {
            ChangeListener listener = (ChangeListener) it.next();
            try {
                // Each listener gets fileId, the code (200, 501 or 5009) and an empty message; an
                // exception from one listener does not stop the rest.
                listener.onDownloadFinished(task.fileId, code, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void notifyProgress(DownloadTask task, long totalRead) {
        for (Iterator it = task.listeners.iterator(); it.hasNext();) {
            ChangeListener listener = (ChangeListener) it.next();
            try {
                // Listeners receive the total size from download and the byte count written so
                // far.
                listener.onDownloadProgress(task.fileId, task.totalSize, totalRead);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean writeBytes(OutputStream output, byte[] data) {
        try {
            output.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private byte[] fetchMedia(String sliceId) {
        String url = IMCommService.instance.getBaseUrl() + "/media/get";
        String user = String.valueOf(IMCommService.instance.getUserId());
        String sec = IMCommService.instance.getSecret();
        // Each slice is requested from /media/get with the slice id, user id and secret as query
        // parameters.
        String reqUrl = url + "?id=" + sliceId + "&user=" + user + "&sec=" + sec;
        return httpGetBytes(reqUrl);
    }

    /**
     * An exception anywhere in the slice loop becomes 501; then one finish runnable carrying that
     * code is posted to the handler.
     */
    void runTaskSafely(DownloadTask task) {
        int code;
        try {
            code = downloadSlicesCode(task);
        } catch (Exception e) {
            e.printStackTrace();
            code = 501;
        }
        post(new DownloadFinishRunnable(this, task, code));
    }

    private byte[] httpGetBytes(String url) {
        byte[] bytes = null;
        HttpRequest request = new RequestBuilder().setUrl(url).emptyBody().build();
        try {
            request.setConnectTimeout(15);
            request.setReadTimeout(100);
            HttpResult resp = HttpClientFactory.getInstance().newRequest(request).execute();
            // Only status 200 yields bytes; any other status or exception returns null, which the
            // slice loop reports as 501.
            if (resp.getStatusCode() == 200) {
                bytes = resp.getBody().getBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * A null output means the destination could not be opened, giving 5009. Slices are fetched and
     * written in array order, so the file is their concatenation. The first failed fetch returns
     * 501 and a failed write 5009, leaving the bytes already written in place.
     */
    private int downloadSlicesCode(DownloadTask task) {
        if (task.output == null) {
            return 5009;
        }
        for (int i = 0; i < task.sliceIds.length; i++) {
            byte[] data = fetchMedia(task.sliceIds[i]);
            if (data == null) {
                return 501;
            }
            if (!writeBytes(task.output, data)) {
                return 5009;
            }
            // downloaded counts bytes actually received, independent of totalSize; progress is
            // posted after each slice is written.
            task.downloaded += data.length;
            post(new DownloadProgressRunnable(this, task));
        }
        return 200;
    }

    public String download(String md5, long filesize, String[] slices, String savePath, ChangeListener listener) {
        prepare();

        // Joining an active md5 adds the listener only if it is not already present; the filesize,
        // slices and savePath of the later call are ignored.
        DownloadTask task = (DownloadTask) tasks.get(md5);
        if (task != null) {
            if (!task.listeners.contains(listener)) {
                task.listeners.add(listener);
            }
        } else {
            task = new DownloadTask();
            task.fileId = md5;
            task.totalSize = filesize;
            task.downloaded = 0;
            task.sliceIds = slices;
            // 重置文件
            File file = new File(savePath);
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                task.output = new FileOutputStream(savePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            task.listeners.add(listener);
            // The task is registered before the worker starts, so a later call with the same md5
            // finds and joins it.
            tasks.put(md5, task);
            startTask(task);
        }
        // The md5 passed in is returned whether a new task started or an existing one was joined.
        return md5;
    }

    private void startTask(DownloadTask task) {
        IMCommService.instance.getConnectionManager().newExecutor()
				.execute(new DownloadTaskStarter(this, task));
    }
}
