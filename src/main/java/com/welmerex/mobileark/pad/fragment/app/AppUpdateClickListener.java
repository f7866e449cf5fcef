/*
 * Click handler on the app detail screen that asks before updating an app, keeping both the
 * current info and the newer info for the confirm step.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class AppUpdateClickListener implements View.OnClickListener {

    final AppDetailPadFragment fragment;
    final AppDataInfo info;
    final AppDataInfo newInfo;

    AppUpdateClickListener(AppDetailPadFragment fragment, AppDataInfo info, AppDataInfo newInfo) {
        this.fragment = fragment;
        this.info = info;
        this.newInfo = newInfo;
    }

    @Override
    public void onClick(View v) {
		// The negative button, labelled app_update_ok, runs UpdateConfirmListener; the positive
		// button, labelled app_update_cancel, only dismisses the dialog.
		new DialogBuilder(fragment.activity).setShowIcon(false)
                .setTitleResId(R.string.app_update_tip)
                .setMessageResId(R.string.app_update_message)
                .setNegativeButton(R.string.app_update_ok,
                        new UpdateConfirmListener(this))
                .setPositiveButton(R.string.app_update_cancel,
                        new UpdateCancelListener(this)).build2().show();
    }
}
