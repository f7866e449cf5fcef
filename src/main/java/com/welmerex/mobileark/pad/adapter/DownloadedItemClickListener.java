/*
 * Handles a click on a downloaded row's main area by asking, in a dialog, whether to open the file
 * with another app. OK leads to OpenFileConfirmListener and Cancel leads to OpenCancelListener.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DownloadedItemClickListener implements OnClickListener
{
    final DownloadedDocAdapter adapter;
    final DocDownloadItem      item;

    DownloadedItemClickListener(DownloadedDocAdapter adapter,
            DocDownloadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        // As in the delete dialogs, OK is set on the negative button and Cancel on the positive
        // one. The listeners follow the labels, so the button slot does not decide the action.
        InputDialogBuilder dialog = new InputDialogBuilder(adapter.context)
                .setTitle(
                        AppUtils.getString2(R.string.doc_downloaded_open_file))
                .setMessage(
                        AppUtils.getString2(R.string.doc_downloaded_open_with_otherapp))
                .setNegativeButton(AppUtils.getString2(R.string.item_ok),
                        new OpenFileConfirmListener(this))
                .setPositiveButton(AppUtils.getString2(R.string.item_cancel),
                        new OpenCancelListener(this));
        dialog.create().show();
    }
}
