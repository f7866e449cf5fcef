/*
 * Runs one document upload or index check as an AsyncTask on Apache HttpClient. setEvent, setItem
 * and setCallback must be called before execute, because onPreExecute reads the event URL and
 * registers the item with DocUploadTaskManager. The background thread posts to the event URL with
 * its headers and, unless the type is "checkindex", a ProgressFileEntity body whose
 * ProgressReporter feeds progress back through publishUploadProgress. For upload events, progress
 * and results reach the UploadCallback only while DocUploadTaskManager holds this task; otherwise
 * the request is aborted.
 */
package com.welmerex.mobileark.net.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mcm.DocUploadTaskManager;
import com.welmerex.mobileark.net.HttpClientHelper;
import com.welmerex.mobileark.net.HttpsSocketFactory;
import com.welmerex.mobileark.net.event.mcm.DocUploadEvent;
import com.welmerex.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class UploadTask extends AsyncTask {
    private static final String TAG = UploadTask.class.getSimpleName();
    private static HttpsSocketFactory netManager = null;
    private UploadCallback callback;
    private HttpUriRequest request = null;
    Context context;
    HttpHost host = null;
    HttpHost proxy = null;
    DocUploadItem item;
    ProgressFileEntity entity;

    public UploadTask(Context context) {
        this.context = context;
    }

    /**
     * Kept apart from AsyncTask's own cancel state: it is set through setCanceled and read in
     * handleResult, while executeRequest checks isCancelled().
     */
    private boolean canceled = false;

    /**
     * Status codes of 300 and above count as failure after the body is drained, and lower codes
     * count as success. A null response reports failure unless onCancel is true, in which case the
     * callback hears nothing.
     */
    private void handleResponse(HttpResponse response, boolean onCancel) {
        if (null != callback) {
            if (response != null) {
                StatusLine status = response.getStatusLine();
                LogUtil.log(TAG, "http status code:" + status.getStatusCode());
                if (status.getStatusCode() >= 300) {
                    try {
                        if (response.getEntity() != null) {
                            response.getEntity().consumeContent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onFailure();
                } else {
                    callback.onSuccess(response);
                }
            } else {
                if (!onCancel) {
                    callback.onFailure();
                }
            }
        }
    }

    // 根据file生成FileEntity
    public ProgressFileEntity createEntity(String index, String fileString) {
        // Returns null when index is empty, the path is missing or is a directory, or index is not
        // a number (the NumberFormatException is caught). totalLength is set only when an entity
        // is made.
        if (StringUtils.isEmpty(index)) {
            return null;
        }
        ProgressFileEntity entity = null;
        File file = new File(fileString);
        if (file != null && file.exists() && !file.isDirectory()) {
            try {
                int offset = Integer.parseInt(index);
                // index is 1-based, so "1" starts at byte 0 and "401" skips the first 400 bytes.
                entity = new ProgressFileEntity(file, offset - 1, "multipart/form-data", new ProgressReporter(this));
                totalLength = file.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            entity = null;
        }
        return entity;
    }

    long totalLength;
    long lastProgressTime;
    /**
     * Milliseconds between published progress updates; because lastProgressTime starts at 0, the
     * first update goes out once uptime passes this interval.
     */
    int progressIntervalMs = 1000;
    DefaultHttpClient httpClient;
    DocUploadEvent event;

    // publishProgress is protected, so the progress listener reports through this method
    void publishUploadProgress(Integer... values) {
        publishProgress(values);
    }

    protected HttpResponse executeRequest( HttpResponse... params) {
        LogUtil.log(TAG, "doInBackground");
        HttpResponse response = null;
        HttpPost post = null;
        BasicHttpContext mHttpContext = null;
        // A task cancelled before this point skips the request and returns null, which
        // handleCancelled receives with onCancel true.
        if (!isCancelled()) {
            mHttpContext = new BasicHttpContext();
            httpClient = HttpClientHelper.getHttpClient(context);
            try {
                LogUtil.log(TAG, "ReqUrl-------------------" + event.getUrl() + "-------------------");
                HttpClientHelper.prepareConnection(context, event.getUrl(), event.getPort(), httpClient, netManager,
                        host, proxy, null);
                // If prepareConnection throws, request is not assigned and stays null, so the
                // instanceof test below fails and null is returned.
                request = new HttpPost(event.getUrl());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (request instanceof HttpPost) {
                post = (HttpPost) request;
                // An index check sends headers only; entity stays null, so no progress is
                // reported.
                if (!event.getType().equals("checkindex")) {
                    entity = createEntity(event.getIndex(), event.getFilePath());
                    post.setEntity(entity);
                }
                ArrayList headers = event.getHttpReqHead();
                LogUtil.log(TAG, "Http Req Header count:" + headers.size());
                request.setHeaders((Header[]) headers.toArray(new Header[headers.size()]));
                try {
                    // Any exception here is printed and leaves response null, which the result
                    // handlers treat as a request that never completed.
                    response = httpClient.execute(post, mHttpContext);
                    LogUtil.log(TAG, "Http post end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    public void setItem(DocUploadItem item) {
        this.item = item;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void setEvent(DocUploadEvent event) {
        this.event = event;
    }

    protected void handleResult( HttpResponse response) {
        LogUtil.log(TAG, "onPostExecute");
        LogUtil.log(TAG, this + ":onPostExecute isCanceled:" + canceled);
        // When already canceled, the abort is repeated but the response is still delivered, so a
        // null response still reports failure.
        if (canceled) {
            setCanceled(true);
            handleResponse(response, false);
        } else {
            if (event.getType().equals("checkindex")) {
                handleResponse(response, false);
            } else {
                // An upload whose task is no longer held by DocUploadTaskManager is aborted with
                // no callback at all.
                if (DocUploadTaskManager.getInstance().containsTask(this)) {
                    handleResponse(response, false);
                } else {
                    setCanceled(true);
                }
            }
        }
    }

    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
        // Stops the entity's write loop and aborts the HTTP request; any exception from abort is
        // printed and ignored.
        if (entity != null) {
            entity.setCanceled(true);
        }
        if (cancel) {
            try {
                request.abort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void handleProgress( Integer... values) {
        LogUtil.log(TAG, "onProgressUpdate");
        if (null != callback) {
            if (event.getType().equals("checkindex")) {
                callback.onProgress(values[0]);
            } else {
                if (DocUploadTaskManager.getInstance().containsTask(this)) {
                    callback.onProgress(values[0]);
                } else {
                    setCanceled(true);
                }
            }
        }
    }

    /**
     * Runs on the UI thread in place of handleResult when the AsyncTask is cancelled; passing
     * onCancel true keeps a null response from raising onFailure.
     */
    protected void handleCancelled( HttpResponse response) {
        LogUtil.log(TAG, "onCancelled");
        setCanceled(true);
        handleResponse(response, true);
        LogUtil.log(TAG, this + ":onCancelled isCanceled:" + canceled);
    }

    @Override
    protected Object doInBackground( Object[] params) {
        return executeRequest();
    }

    @Override
    protected void onCancelled( Object response) {
        handleCancelled((HttpResponse) response);
    }

    @Override
    protected void onPostExecute( Object result) {
        handleResult((HttpResponse) result);
    }

    @Override
    protected void onPreExecute() {
        LogUtil.log(TAG, "onPreExecute");
        try {
            if (!URLUtil.isNetworkUrl(event.getUrl())) {
                throw new IllegalArgumentException("unvalid url for post!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registering here, on the UI thread before doInBackground, is what later lets
        // handleProgress and handleResult find this task through containsTask.
        DocUploadTaskManager.getInstance().putTask(item, this);
    }

    @Override
    protected void onProgressUpdate( Object[] values) {
        handleProgress((Integer[]) values);
    }
}
