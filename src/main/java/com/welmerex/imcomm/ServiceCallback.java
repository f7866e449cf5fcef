/*
 * Upload progress and completion listener, passed to IMCommService.queryText and queryInfo.
 */
package com.welmerex.imcomm;

public interface ServiceCallback {
    void onUploadFinished(String fileId, int code, String error, String[] sliceIds);

    void onUploadProgress(String fileId, long totalSize, long uploaded);
}
