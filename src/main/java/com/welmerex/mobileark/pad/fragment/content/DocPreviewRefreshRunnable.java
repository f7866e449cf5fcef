/*
 * Delayed task posted by DocPreviewChromeClient once loading reaches 100. It closes the preview
 * fragment's dialogs through the client's fragment reference.
 */
package com.welmerex.mobileark.pad.fragment.content;

class DocPreviewRefreshRunnable implements Runnable {
    final DocPreviewChromeClient chromeClient;

    DocPreviewRefreshRunnable(DocPreviewChromeClient docPreviewChromeClient) {
        this.chromeClient = docPreviewChromeClient;
    }

    @Override
    public void run() {
        chromeClient.fragment.dismissDialogs();
    }
}
