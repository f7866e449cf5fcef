/*
 * Runnable posted by IMCommService.fetchInfo. It forwards the id and InfoCallback to
 * GroupApi.getGroupInfo on the background thread.
 */
package com.welmerex.imcomm;

class FetchInfoTask implements Runnable {
    final IMCommService service;
    final long id;
    final InfoCallback callback;

    FetchInfoTask(IMCommService service, long id, InfoCallback callback) {
        this.service = service;
        this.id = id;
        this.callback = callback;
    }

    public void run() {
        this.service.messageHandler.getGroupInfo(this.id, this.callback);
    }
}
