/*
 * Runnable posted by IMCommService.fetchIdPairs. On the background thread it calls
 * GroupApi.getGroups with the IdPairsCallback.
 */
package com.welmerex.imcomm;

class DispatchErrorTask implements Runnable {
    final IMCommService service;
    final IdPairsCallback callback;

    DispatchErrorTask(IMCommService service, IdPairsCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    public void run() {
        this.service.messageHandler.getGroups(this.callback);
    }
}
