/*
 * Runnable posted by IMCommService.fetchList. It forwards the captured timestamp and ListCallback
 * to MessageApi.getOfflineMessages on the background thread.
 */
package com.welmerex.imcomm;

class FetchByIdTask implements Runnable {
    final IMCommService service;
    final long timestamp;
    final ListCallback callback;

    FetchByIdTask(IMCommService service, long timestamp, ListCallback callback) {
        this.service = service;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    public void run() {
        this.service.documentHandler.getOfflineMessages(this.timestamp, this.callback);
    }
}
