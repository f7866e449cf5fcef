/*
 * Runnable posted by IMCommService.fetchIdList. It passes its long id array and CompletionCallback
 * to MessageApi.setMessagesReaded on the background thread.
 */
package com.welmerex.imcomm;

class FetchIdListTask implements Runnable {
    final IMCommService service;
    final long[] ids;
    final CompletionCallback callback;

    FetchIdListTask(IMCommService service, long[] ids, CompletionCallback callback) {
        this.service = service;
        this.ids = ids;
        this.callback = callback;
    }

    public void run() {
        this.service.documentHandler.setMessagesReaded(this.ids, this.callback);
    }
}
