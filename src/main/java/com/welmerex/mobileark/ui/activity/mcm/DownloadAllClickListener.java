/*
 * On click, calls DocumentTransferHelper.stopDownload with a false flag for each item that
 * DocDownloadManager reports as an active download for the FileTransActivity.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.manager.DocDownloadManager;

import java.util.ArrayList;

/** Applies the transfer helper to every active download item. */
class DownloadAllClickListener implements View.OnClickListener {
    final FileTransActivity activity;
    
    DownloadAllClickListener(FileTransActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        ArrayList<DocDownloadItem> items = DocDownloadManager.getInstance().getActiveDownloads(activity);
        // A null list is skipped. Each stop call is wrapped on its own, so an exception on one
        // item is printed and the loop goes on to the rest.
        if (items != null) {
            for (DocDownloadItem i : items) {
                try {
                    DocumentTransferHelper.stopDownload(i, activity, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
    }

}
