/*
 * Runs when the user confirms deleting an app entry. It passes the entry to
 * AppListManager.uninstallApp, refreshes the adapter and the host activity's download count, and
 * calls AppDownloadManager.notifyChanged before closing the dialog.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;

import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.ui.activity.app.AppDownloadMActivity;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteAppListener owner;

    ConfirmDeleteListener(DeleteAppListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppListManager.getInstance().uninstallApp(owner.info, owner.adapter.context);
        owner.adapter.notifyDataSetChanged();
        if (owner.adapter.context instanceof AppDownloadMActivity) {
            ((AppDownloadMActivity)owner.adapter.context).updateDownloadCount();
        }

        AppDownloadManager.getInstance().notifyChanged();
        dialog.dismiss();
    }
}
