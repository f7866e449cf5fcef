/*
 * Click handler for a download row's cancel action that asks for confirmation before anything is
 * cancelled. The dialog shows the app's icon and name. Its negative button carries the OK label
 * and runs ConfirmCancelListener; its positive button carries the Cancel label and runs
 * CancelDialogListener.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class CancelDownloadListener implements View.OnClickListener {
    final AppDownloadAdapter adapter;
    final AppDownloadItem item;

    CancelDownloadListener(AppDownloadAdapter adapter, AppDownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {

        // Uses the same Global image URL mapping as the list row, so the dialog icon matches the
        // row logo.
        String iconUrl = Global.getInstance().getImageUrl(item.getDefaultSrc_());
        String title = item.getName_();
        new DialogBuilder(adapter.context)
                .setIconUrl(iconUrl)
                .setTitle(title)
                .setMessageResId(R.string.app_download_cancel_message)
                .setNegativeButton(R.string.item_ok, new ConfirmCancelListener(this))
                .setPositiveButton(R.string.item_cancel, new CancelDialogListener(this))
                .build2()
                .show();
    }
}
