/*
 * Passes the documents selected in EnterpriseDocShareActivity to
 * DocumentTransferHelper.openFolderListForShare together with shareId and sharePwd. A null or
 * empty selection shows selectToast instead.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;

/** Send btn click listener. */
class ShareSendClickListener implements View.OnClickListener {
    final EnterpriseDocShareActivity activity;
    
    ShareSendClickListener(EnterpriseDocShareActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedItems == null || activity.selectedItems.size() == 0) {
            activity.showToast(EnterpriseDocShareActivity.selectToast);
            return;
        }

        // Unlike the download button, this leaves the selection as it is after sending.
        DocumentTransferHelper.openFolderListForShare(activity, null, activity.shareId,
                activity.sharePwd, activity.selectedItems);
    }
}
