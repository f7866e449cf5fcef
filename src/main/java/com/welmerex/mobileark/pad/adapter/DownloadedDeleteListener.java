/*
 * Delete button handler for a downloaded-document row. It shows a confirm dialog that names the
 * document and sends its buttons to DownloadedDeleteConfirmListener and
 * DownloadedDeleteCancelListener.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DownloadedDeleteListener implements OnClickListener
{
    final DownloadedDocAdapter adapter;
    final DocDownloadItem      item;

    DownloadedDeleteListener(DownloadedDocAdapter adapter,
            DocDownloadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        // The message is the confirm text, then the document name, then "?". The OK label sits on
        // the negative button with the confirm listener, and Cancel sits on the positive button.
        // Swapping the labels without swapping the listeners would invert the action.
        InputDialogBuilder dialog = new InputDialogBuilder(adapter.context)
                .setTitle(AppUtils.getString2(R.string.doc_delete))
                .setMessage(
                        AppUtils.getString2(R.string.doc_complete_del_confirm)
                                + item.getDocumentname() + "?")
                .setNegativeButton(AppUtils.getString2(R.string.item_ok),
                        new DownloadedDeleteConfirmListener(this))
                .setPositiveButton(AppUtils.getString2(R.string.item_cancel),
                        new DownloadedDeleteCancelListener(this));
        dialog.create().show();
    }
}
