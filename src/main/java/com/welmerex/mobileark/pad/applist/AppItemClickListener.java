/*
 * Handles a tap on an installed app row by checking flags in order. An available update opens a
 * confirmation dialog, a pending install starts installation through AppUtils, and any other app
 * gets AppDataManager's uninstall dialog. The dialog listeners receive this listener so they can
 * reach its adapter and app info.
 */
package com.welmerex.mobileark.pad.applist;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class AppItemClickListener implements OnClickListener {
    final InstalledAppAdapter adapter;
    final AppDataInfo appInfo;
    
    AppItemClickListener(InstalledAppAdapter adapter, AppDataInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }
    
    @Override
    public void onClick(View v) {
        // hasUpdateVersion is checked first, so an app that has both an update and a pending
        // install shows the update dialog.
        if(appInfo.hasUpdateVersion) {
            // The confirming text and UpdateConfirmListener go in the negative-button slot, and
            // the cancelling text and UpdateCancelListener in the positive slot.
            DialogBuilder detailDialog = new DialogBuilder(adapter.activity)
                    .setShowIcon(false)
                    .setTitleResId(R.string.app_update_tip)
                    .setMessageResId(R.string.app_update_message)
                    .setNegativeButton(R.string.app_update_ok, new UpdateConfirmListener(this))
                    .setPositiveButton(R.string.app_update_cancel, new UpdateCancelListener(this));
            Dialog dialog = detailDialog.build2();
            dialog.show();
        }
        else if(appInfo.waitInstall) {
            AppUtils.installApp(appInfo.appid_, adapter.activity);
        }
        else {
            AppDataManager.showUninstallDialog(adapter.activity, appInfo, adapter, true);
        }
    }
}
