/*
 * Runnable posted by IMCommService.sendNamedMessageAlt. On the background thread it passes the
 * timestamp, both strings and the ProgressCallback to GroupApi.updateGroupName. SendNamedTask has
 * the same fields but calls setGroupName.
 */
package com.welmerex.imcomm;

class SendNamedAltTask implements Runnable {
    final IMCommService service;
    final long timestamp;
    final String senderName;
    final String receiverName;
    final ProgressCallback callback;

    SendNamedAltTask(IMCommService service, long timestamp, String senderName, String receiverName, ProgressCallback callback) {
        this.service = service;
        this.timestamp = timestamp;
        this.senderName = senderName;
        this.receiverName = receiverName;
        this.callback = callback;
    }

    public void run() {
        this.service.messageHandler.updateGroupName(this.timestamp, this.senderName, this.receiverName, this.callback);
    }
}
