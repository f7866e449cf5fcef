/*
 * Confirm-button handler for the dialog built by UpdateClickListener: it records a statistics
 * event, copies the new version's artwork and download URLs onto the current app record, marks the
 * record for update, then reloads the icon and closes the dialog.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.DialogInterface;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.PageTitles;

class ConfirmUpdateListener implements android.content.DialogInterface.OnClickListener {
    final UpdateClickListener parent;

    ConfirmUpdateListener(UpdateClickListener updateListener) {
        super();
        parent = updateListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MobileArkUAAAgent.getInstance(Global.getInstance().getContext()).onEvent("MP_APP_UPDATE", PageTitles.statLabel14, AppDetailActivity.class.getSimpleName());
        parent.appInfo.artworkurl = parent.newInfo.artworkurl;
        parent.appInfo.downloadurl = parent.newInfo.downloadurl;
        parent.appInfo.installState = AppDataInfo.INSTALL_STATE.UPDATE.ordinal();
        // Runs after the copy so loadAppIcon sees the new URLs and the UPDATE state; the true flag
        // is passed through unchanged.
        parent.activity.loadAppIcon(parent.appInfo, true);
        dialogInterface.dismiss();
    }
}
