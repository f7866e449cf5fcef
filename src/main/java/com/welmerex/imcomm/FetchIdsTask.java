/*
 * Runnable posted by IMCommService.fetchIds. When run on the background thread it calls
 * GroupApi.addMembers with the captured timestamp, int array and ResultCallback.
 */
package com.welmerex.imcomm;

class FetchIdsTask implements Runnable {
    final IMCommService service;
    final long timestamp;
    final int[] ids;
    final ResultCallback callback;

    FetchIdsTask(IMCommService service, long timestamp, int[] ids, ResultCallback callback) {
        this.service = service;
        this.timestamp = timestamp;
        this.ids = ids;
        this.callback = callback;
    }

    public void run() {
        this.service.messageHandler.addMembers(this.timestamp, this.ids, this.callback);
    }
}
