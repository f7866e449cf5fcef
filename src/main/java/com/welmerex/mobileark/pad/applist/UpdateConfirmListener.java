/*
 * Runs when the update is confirmed. It records an MP_APP_UPDATE event labelled with the
 * installed-app page, passes the activity and app info from the AppItemClickListener to
 * AppActionHelper.resolveInstallState with four true flags, then dismisses the dialog.
 */
package com.welmerex.mobileark.pad.applist;

import android.content.DialogInterface;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.fragment.app.AppInstalledPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.PageTitles;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppItemClickListener itemListener;
    
    UpdateConfirmListener(AppItemClickListener itemListener) {
        this.itemListener = itemListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobileArkUAAAgent.getInstance(Global.getInstance().getContext()).onEvent("MP_APP_UPDATE",
                PageTitles.appUpdateLabel, AppInstalledPadFragment.class.getSimpleName());
        AppActionHelper.resolveInstallState(itemListener.adapter.activity, 
                itemListener.appInfo, true, true, true, true);
        dialog.dismiss();
    }
}
