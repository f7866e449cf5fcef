/*
 * Forwards download-manager events to ContentLeftPadFragment. Its count display is refreshed when
 * the download list changes or an item completes.
 */
package com.welmerex.mobileark.pad.fragment.content;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.manager.DocDownloadListener;

class ContentLeftDownloadListener implements DocDownloadListener {
    final ContentLeftPadFragment fragment;

    ContentLeftDownloadListener(ContentLeftPadFragment contentLeftPadFragment) {
        this.fragment = contentLeftPadFragment;
    }

    @Override
    public void onDataChanged() {
        fragment.refreshNum();
    }

    /**
     * Empty, so per-item progress updates never trigger a refresh of the count.
     */
    @Override
    public void onItemUpdated(DocDownloadItem item) {

    }

    @Override
    public void onItemCompleted(DocDownloadItem item) {
        fragment.refreshNum();
    }
}
