/*
 * Runnable posted by IMCommService.fetchCodes. On the background thread it calls
 * GroupApi.removeMembers with the timestamp, int array and CodeCallback. The array is held by
 * reference, so later changes by the caller are seen.
 */
package com.welmerex.imcomm;

class FetchCodesTask implements Runnable {
    final IMCommService service;
    final long timestamp;
    final int[] codes;
    final CodeCallback callback;

    FetchCodesTask(IMCommService service, long timestamp, int[] codes, CodeCallback callback) {
        this.service = service;
        this.timestamp = timestamp;
        this.codes = codes;
        this.callback = callback;
    }

    public void run() {
        this.service.messageHandler.removeMembers(this.timestamp, this.codes, this.callback);
    }
}
