/*
 * Runnable posted by IMCommService.dispatchFlag that captures an id, a flag and a FailureCallback.
 * It passes all three to GroupApi.setBlockStatus on the background thread.
 */
package com.welmerex.imcomm;

class DispatchFlagTask implements Runnable {
    final IMCommService service;
    final long id;
    final int flag;
    final FailureCallback callback;

    DispatchFlagTask(IMCommService service, long id, int flag, FailureCallback callback) {
        this.service = service;
        this.id = id;
        this.flag = flag;
        this.callback = callback;
    }

    public void run() {
        this.service.messageHandler.setBlockStatus(this.id, this.flag, this.callback);
    }
}
