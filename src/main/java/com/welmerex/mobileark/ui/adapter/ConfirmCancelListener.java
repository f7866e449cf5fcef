/*
 * Runs when the user confirms a download cancel. It cancels the task through AppDownloadActions,
 * refreshes the adapter and the host activity's download count, and calls
 * AppDownloadManager.notifyChanged before closing the dialog.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;

import com.welmerex.mobileark.biz.app.AppDownloadActions;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.ui.activity.app.AppDownloadMActivity;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final CancelDownloadListener owner;

    ConfirmCancelListener(CancelDownloadListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppDownloadActions.cancelAppDownload(owner.item, owner.adapter.context);
        owner.adapter.notifyDataSetChanged();
        if (owner.adapter.context instanceof AppDownloadMActivity) {
            ((AppDownloadMActivity)owner.adapter.context).updateDownloadCount();
        }

        AppDownloadManager.getInstance().notifyChanged();
        dialog.dismiss();
    }
}
