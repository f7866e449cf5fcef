/*
 * Switches FileTransActivity to pager page 2, reloading the completed items and counts first so
 * the page is current. Nothing happens while the wait dialog is showing.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class FileTransHistoryTabClickListener implements View.OnClickListener {
    final FileTransActivity activity;
    
    FileTransHistoryTabClickListener(FileTransActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isWaitDialogShowing()) {
            activity.selectTab(v);
            activity.loadCompletedItems();
            activity.updateCompletedCounts();
            activity.pager.setCurrentItem(2);
        }
    }
}
