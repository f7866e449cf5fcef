/*
 * Download progress and completion listener, passed to IMCommService.sendMessage and sendToGroup.
 */
package com.welmerex.imcomm;

public interface ChangeListener {
    void onDownloadFinished(String fileId, int code, String error);

    void onDownloadProgress(String fileId, long totalSize, long downloaded);
}
