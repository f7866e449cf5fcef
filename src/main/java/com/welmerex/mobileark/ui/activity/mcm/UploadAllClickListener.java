/*
 * Calls DocumentTransferHelper.cancelUpload with a false flag for each item in DocUploadManager's
 * loading list.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.manager.DocUploadManager;

import java.util.ArrayList;

/** Applies the transfer helper to every loading upload item. */
class UploadAllClickListener implements View.OnClickListener {
    final FileTransActivity activity;

    UploadAllClickListener(FileTransActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        ArrayList<DocUploadItem> tasks = DocUploadManager.getInstance().getLoadingItems();
        // A null list is skipped. Each cancel is wrapped on its own, so a failing item only prints
        // its stack trace and the rest are still processed.
        if (tasks != null) {
            for (DocUploadItem i : tasks) {
                try {
                    DocumentTransferHelper.cancelUpload(activity, i, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
