/*
 * Runnable posted by IMCommService.fetchIntList. It hands its int array and IntListCallback to
 * StatusApi.getOnlineStatus on the background thread.
 */
package com.welmerex.imcomm;

class FetchIntListTask implements Runnable {
    final IMCommService service;
    final int[] ids;
    final IntListCallback callback;

    FetchIntListTask(IMCommService service, int[] ids, IntListCallback callback) {
        this.service = service;
        this.ids = ids;
        this.callback = callback;
    }

    public void run() {
        this.service.fileHandler.getOnlineStatus(this.ids, this.callback);
    }
}
