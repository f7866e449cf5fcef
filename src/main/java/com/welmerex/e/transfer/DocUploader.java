/*
 * Uploads a local file to the document service in 1 MiB slices on a background thread and reports
 * to ServiceCallback listeners. upload opens the file, records an UploadState in uploads and
 * starts an UploadStarter through an executor. runUpload then reads and sends each slice in order,
 * advancing state.offset. Because DocUploader is a Handler, progress and the final result are
 * posted back as tasks and run on the looper thread it was created on, where notifyFinished closes
 * the stream and drops the state.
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DocUploader extends Handler
{
    /**
     * States of uploads in progress: added in upload and removed in notifyFinished once the result
     * has been reported.
     */
    private List uploads = new LinkedList();

    /**
     * Identifies the slice with user, sec, file id, total size and the zero-based slice index as
     * query parameters, and returns the HTTP status or the local code from postSlice.
     */
    private int uploadSlice(UploadState state, int sliceIndex, byte[] data)
    {
        String url = IMCommService.instance.getBaseUrl();
        url = url + "/doc/uploadSlice";
        url = url + "?user=" + IMCommService.instance.getUserId();
        url = url + "&sec=" + IMCommService.instance.getSecret();
        url = url + "&fileid=" + state.fileId;
        url = url + "&filesize=" + state.fileSize;
        url = url + "&sliceindex=" + sliceIndex;
        int ret = postSlice(state, url, data);
        Log.d("DocUploadImpl", "uploadSlice fileid=" + state.fileId + ", sliceindex=" + sliceIndex + ", status=" + ret);
        return ret;
    }

    private int postSlice(UploadState state, String url, byte[] data)
    {
        // 5010: upload was cancelled, 501: request failed
        int statusCode = 5010;

        // A cancelled state skips the request and returns 5010. state.call holds the in-flight
        // executor while the request runs, and the finally block clears it on every exit,
        // including the early return from the catch.
        if (!state.cancelled) {
            RequestBody body = RequestBody.ofBytes(HttpUrl.of("binary/applicationdata"), data);
            HttpRequest request = new RequestBuilder().setUrl(url).setBody(body).build();
            HttpResult result;

            try
            {
                request.setConnectTimeout(15);
                request.setReadTimeout(100);
                state.call = HttpClientFactory.getInstance().newRequest(request);
                SliceProgressListener listener = new SliceProgressListener(this, state);
                result = state.call.executeWithProgress(listener, null);
            } catch (Exception e) {
                e.printStackTrace();
                // If cancellation happened while the request was running, 5010 is kept instead of
                // 501.
                if (!state.cancelled)
                    statusCode = 501;
                return statusCode;
            }
            finally {
                state.call = null;
            }
            return result.getStatusCode();
       }
        return statusCode;
    }
    private void prepare()
    {
    }

    private void startUpload(UploadState state)
    {
        IMCommService.instance.getConnectionManager().newExecutor().execute(new UploadStarter(this, state));
    }

    /**
     * Runs on the upload thread. Any exception from the slice loop becomes 501. A cancelled upload
     * also sends cancelUpload before the result is posted, so listeners hear of the finish only
     * after that request returns or fails.
     */
    final void runUpload(UploadState state)
    {
        Log.d("DocUploadImpl", "iothread_uploadFile " + state.filePath + ", " + state.fileSize);
        int code;
        try {
            code = uploadSlices(state);
        } catch (Exception e) {
            e.printStackTrace();
            code = 501;
        } finally {
            if (state.cancelled)
            cancelUpload(state);
        }
        post(new UploadFinishedTask(this, state, code));
    }

    private int uploadSlices(UploadState state)
    {
        // the file is sent in slices of 1 MiB
        int sliceCount = (int)(state.fileSize / 1048576L);
        // Example: fileSize 2,500,000 gives 2 full slices (2,097,152 bytes) plus a remainder of
        // 402,848, so sliceCount is 3. An empty file gives 0 slices and returns 200 without any
        // request.
        if (state.fileSize % 1048576L > 0L)
            sliceCount++;

        for (int i = 0; i < sliceCount; i++)
        {
            Log.d("DocUploadImpl", "upload slice " + i);
            long sliceBytes = 1048576L;
            // Only the last slice is shorter, sized by the bytes still unsent; in the example
            // above, 402,848.
            if (state.fileSize - state.offset < sliceBytes)
                sliceBytes = state.fileSize - state.offset;
            byte[] data = new byte[(int)sliceBytes];
            data = readChunk(state.stream, data);
            // null means the read failed or the file ended before fileSize bytes were read.
            if (data == null) {
                return 5009;
            }
            int code = uploadSlice(state, i, data);
            if (code != 200) {
                return code;
            }
            // offset advances only after a 200, so it counts bytes the server accepted, and
            // progress tasks read it on the handler thread.
            state.offset += data.length;
            post(new UploadProgressTask(this, state));
            try
            {
                Thread.yield();
            }
            catch (Exception e)
            {
            }
        }
        return 200;
    }

    private void cancelUpload(UploadState state)
    {
        // Tells the server to drop the upload, using the slice parameters minus the index and an
        // empty body.
        String url = IMCommService.instance.getBaseUrl();
        url = url + "/doc/cancelUpload";

        url = url + "?user=" + IMCommService.instance.getUserId();
        url = url + "&sec=" + IMCommService.instance.getSecret();
        url = url + "&fileid=" + state.fileId;
        url = url + "&filesize=" + state.fileSize;

        sendRequest(url, new byte[0]);
    }

    /**
     * Returns null if reading throws or the file ends before data is filled; the caller maps that
     * to 5009.
     */
    private static byte[] readChunk(FileInputStream input, byte[] data)
    {
        try {
            int total = 0;
            // read may return fewer bytes than asked, so the loop keeps filling from total until
            // the array is full.
            while (total < data.length) {
                int n = input.read(data, total, data.length - total);
                if (n < 0)
                    return null;
                total += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            data = (byte[])null;
        }
        return data;
    }

    void notifyProgress(UploadState state, long progress)
    {
            // Each listener has its own try, so one that throws does not keep the others from
            // getting this progress.
            for (Iterator iter = state.listeners.iterator(); iter.hasNext(); ) {
            try {
                ServiceCallback l = (ServiceCallback)iter.next();
                l.onUploadProgress(state.fileId, state.fileSize, progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once per upload: closes the file, reports the code through onUploadFinished, then drops the
     * state.
     */
    void notifyFinished(UploadState state, int code)
    {
        try
        {
            // The file is closed before listeners run, so it is released even if a listener
            // throws.
            state.stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("DocUploadImpl", "notify listeners===== ");
        for (Iterator iter = state.listeners.iterator(); iter.hasNext(); ) {
            try {
                ServiceCallback l = (ServiceCallback)iter.next();
                Log.d("DocUploadImpl", "notify listener " + l);
                // The message is empty and the last argument null on every call, so the code is
                // the only outcome passed on.
                l.onUploadFinished(state.fileId, code, "", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.uploads.remove(state);
    }

    private void sendRequest(String url, byte[] data)
    {
        RequestBody body = RequestBody.ofBytes(HttpUrl.of("binary/applicationdata"), data);
        HttpRequest request = new RequestBuilder().setUrl(url).setBody(body).build();
        try
        {
            request.setConnectTimeout(15);
            request.setReadTimeout(100);
            // There is no progress listener, and the result and any exception are discarded.
            HttpClientFactory.getInstance().newRequest(request).executeWithProgress(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String upload(String accessToken, String path, ServiceCallback callback)
    {
        String ret = null;
        this.prepare();
        File uf = new File(path);
        UploadState state = new UploadState();
        state.fileId = accessToken;
        // The length is read before the file is opened. If the open fails, the method returns null
        // with no callback and no state recorded.
        state.fileSize = uf.length();
        state.offset = 0L;
        state.filePath = path;
        try
        {
            state.stream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return ret;
        }
        state.listeners.add(callback);

        this.uploads.add(state);
        startUpload(state);
        // The access token is returned as the id while the upload is still running; the callback
        // learns the result later.
        ret = state.fileId;
        return ret;
    }
}
