/*
 * Switches FileTransActivity to the download tab by marking the clicked tab view selected and
 * moving the pager to page 1. Clicks are ignored while the wait dialog is showing.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class FileTransDownloadTabClickListener implements View.OnClickListener {
    final FileTransActivity activity;
    
    FileTransDownloadTabClickListener(FileTransActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isWaitDialogShowing()) {
            activity.selectTab(v);
            activity.pager.setCurrentItem(1);
        } 
    }
}
