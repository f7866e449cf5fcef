/*
 * Receives an upload's outcome and its percentage progress from UploadTask.
 */
package com.welmerex.mobileark.net.upload;

import org.apache.http.HttpResponse;

public interface UploadCallback {

    public void onSuccess(HttpResponse response);

    public void onFailure();

    public void onProgress(Integer progress);
}
