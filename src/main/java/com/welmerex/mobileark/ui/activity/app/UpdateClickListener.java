/*
 * Shows an update confirmation dialog without an icon and holds both the current and the updated
 * AppDataInfo. The dialog's ConfirmUpdateListener, attached to the app_update_ok button, reads
 * them to copy the new URLs onto the current record, while CancelDialogListener only closes the
 * dialog.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class UpdateClickListener implements android.view.View.OnClickListener {
    final AppDataInfo appInfo;
    final AppDataInfo newInfo;
    final AppDetailActivity activity;

    UpdateClickListener(AppDetailActivity detailActivity, AppDataInfo currentInfo, AppDataInfo updatedInfo) {
        super();
        activity = detailActivity;
        appInfo = currentInfo;
        newInfo = updatedInfo;
    }

    @Override
    public void onClick(View view) {
        (new DialogBuilder(activity)).setShowIcon(false).setTitleResId(R.string.app_update_tip).setMessageResId(R.string.app_update_message).setNegativeButton(R.string.app_update_ok, new ConfirmUpdateListener(this)).setPositiveButton(R.string.app_update_cancel, new CancelDialogListener(this)).build2().show();
    }
}
