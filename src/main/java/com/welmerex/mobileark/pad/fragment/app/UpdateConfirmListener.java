/*
 * Dialog button handler that confirms an app update. It records an MP_APP_UPDATE statistics event,
 * copies the newer artwork and download URLs onto the current AppDataInfo, marks that info as
 * UPDATE and starts the app action on the detail fragment.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.content.DialogInterface;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo.INSTALL_STATE;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.PageTitles;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdateClickListener parent;

    UpdateConfirmListener(AppUpdateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
                .onEvent("MP_APP_UPDATE",
                        PageTitles.statLabel14,
                        AppDetailPadFragment.class.getSimpleName());
        // The fields are copied before performAppAction, so it receives info that already holds
        // the new URLs and the UPDATE state; the shared info object itself is changed.
        parent.info.artworkurl = parent.newInfo.artworkurl;
        parent.info.downloadurl = parent.newInfo.downloadurl;
        parent.info.installState = INSTALL_STATE.UPDATE.ordinal();
        parent.fragment.performAppAction(parent.info, true);
        dialog.dismiss();
    }
}
