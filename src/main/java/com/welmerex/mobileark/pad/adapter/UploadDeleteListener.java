/*
 * Delete button handler for an upload row, installed by UploadingAdapter.getView. It shows a
 * confirm dialog whose OK leads to UploadDeleteConfirmListener and whose Cancel leads to
 * UploadDeleteCancelListener.
 */
package com.welmerex.mobileark.pad.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocUploadItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class UploadDeleteListener implements OnClickListener
{
    final UploadingAdapter adapter;
    final DocUploadItem    item;

    UploadDeleteListener(UploadingAdapter adapter, DocUploadItem fileItem)
    {
        this.adapter = adapter;
        this.item = fileItem;
    }

    @Override
    public void onClick(View v)
    {
        // Unlike the download delete dialogs, the message is only the confirm text followed by
        // "?", with no file name. OK again sits on the negative button and Cancel on the positive
        // one.
        InputDialogBuilder build = new InputDialogBuilder(adapter.context)
                .setTitle(AppUtils.getString2(R.string.doc_delete))
                .setMessage(
                        AppUtils.getString2(R.string.doc_complete_del_confirm)
                                + "?")
                .setNegativeButton(AppUtils.getString2(R.string.item_ok),
                        new UploadDeleteConfirmListener(this))
                .setPositiveButton(AppUtils.getString2(R.string.item_cancel),
                        new UploadDeleteCancelListener(this));
        Dialog dialog = build.create();
        dialog.show();
    }

}
