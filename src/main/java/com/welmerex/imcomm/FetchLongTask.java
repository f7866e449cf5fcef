/*
 * Runnable posted by IMCommService.dispatchError. On the background thread it passes the id and
 * ErrorCallback to GroupApi.deleteGroup.
 */
package com.welmerex.imcomm;

class FetchLongTask implements Runnable {
    final IMCommService service;
    final long id;
    final ErrorCallback callback;

    FetchLongTask(IMCommService service, long id, ErrorCallback callback) {
        this.service = service;
        this.id = id;
        this.callback = callback;
    }

    public void run() {
        this.service.messageHandler.deleteGroup(this.id, this.callback);
    }
}
