/*
 * Runnable posted by IMCommService.sendWithAttachments. On the background thread it calls
 * GroupApi.createGroup with the text, receiver id array, type, sender name, extra string and
 * TimedResultCallback. The receivers array is held by reference, not copied.
 */
package com.welmerex.imcomm;

class SendToGroupTask implements Runnable {
    final IMCommService service;
    final String text;
    final int[] receivers;
    final int type;
    final String senderName;
    final String extra;
    final TimedResultCallback callback;

    SendToGroupTask(IMCommService service, String text, int[] receivers, int type, String senderName, String extra, TimedResultCallback callback) {
        this.service = service;
        this.text = text;
        this.receivers = receivers;
        this.type = type;
        this.senderName = senderName;
        this.extra = extra;
        this.callback = callback;
    }

    public void run() {
        this.service.messageHandler.createGroup(this.text, this.receivers, this.type, this.senderName, this.extra, this.callback);
    }
}
