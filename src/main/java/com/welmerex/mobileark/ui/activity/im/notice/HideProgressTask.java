/*
 * Posted by AttachPreviewChromeClient 500 ms after loading finishes; it closes the activity's
 * dialogs.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

class HideProgressTask implements Runnable {
    final AttachPreviewChromeClient chromeClient;

    HideProgressTask(AttachPreviewChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void run() {
        this.chromeClient.activity.dismissDialogs();
    }
}
