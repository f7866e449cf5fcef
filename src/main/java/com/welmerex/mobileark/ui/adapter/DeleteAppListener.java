/*
 * Click handler for an AppDataInfo row's delete action that asks before removing anything. The
 * dialog's negative button carries the OK label and runs ConfirmDeleteListener. The positive
 * button carries the Cancel label and runs CancelDeleteListener, which only closes the dialog.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

class DeleteAppListener implements View.OnClickListener {
    final AppDownloadAdapter adapter;
    final AppDataInfo info;

    DeleteAppListener(AppDownloadAdapter adapter, AppDataInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View v) {
        // The icon is loaded from the local file in the same way the list row loads it, so dialog
        // and row show the same image.
        Drawable drwable = FileUtils.loadDrawable(info.icon_, adapter.context);
        String title = info.name_;
        new DialogBuilder(adapter.context)
                .setIcon(drwable)
                .setTitle(title)
                .setMessageResId(R.string.app_delete_message)
                .setNegativeButton(R.string.item_ok, new ConfirmDeleteListener(this))
                .setPositiveButton(R.string.item_cancel, new CancelDeleteListener(this))
                .build2()
                .show();
    }
}
