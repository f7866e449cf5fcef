/*
 * Relays upload-manager callbacks to ContentLeftPadFragment. List changes and item removals
 * refresh the fragment's count, while progress updates are only logged.
 */
package com.welmerex.mobileark.pad.fragment.content;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.manager.DocUploadListener;
import com.welmerex.util.LogUtil;

class ContentLeftUploadListener implements DocUploadListener {
    final ContentLeftPadFragment fragment;

    ContentLeftUploadListener(ContentLeftPadFragment contentLeftPadFragment) {
        this.fragment = contentLeftPadFragment;
    }

    @Override
    public void onListChanged() {
        fragment.refreshNum();
    }

    @Override
    public void onItemUpdated(DocUploadItem item) {
        LogUtil.d(ContentLeftPadFragment.TAG, "onUpdateProgress");
    }

    /**
     * Logs under the fragment's tag, then refreshes the count, the same refresh that onListChanged
     * performs.
     */
    @Override
    public void onItemRemoved(DocUploadItem item) {
        LogUtil.d(ContentLeftPadFragment.TAG, "onFinishTask");
        fragment.refreshNum();
    }
}
