/*
 * Switches FileTransActivity to pager page 0 and marks the clicked tab view selected. Clicks are
 * ignored while the wait dialog is showing.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class FileTransUploadTabClickListener implements View.OnClickListener {
    final FileTransActivity activity;
    
    FileTransUploadTabClickListener(FileTransActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isWaitDialogShowing()) {
            activity.selectTab(v);
            activity.pager.setCurrentItem(0);
        }
    }
}
