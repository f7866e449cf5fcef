/*
 * Runnable posted by IMCommService.notifyStatus. On the background thread it passes the user id,
 * typing flag and StatusCallback to StatusApi.sendInputStatus.
 */
package com.welmerex.imcomm;

class StatusTask implements Runnable {
    final IMCommService service;
    final int userId;
    final boolean typing;
    final StatusCallback callback;

    StatusTask(IMCommService service, int userId, boolean typing, StatusCallback callback) {
        this.service = service;
        this.userId = userId;
        this.typing = typing;
        this.callback = callback;
    }

    public void run() {
        this.service.fileHandler.sendInputStatus(this.userId, this.typing, this.callback);
    }
}
