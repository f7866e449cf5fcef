/*
 * Delete button handler for a downloaded document; it asks for confirmation with a message that
 * ends in the document name and a question mark.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocDownloadedDeleteListener implements View.OnClickListener
{
    final DocDownloadedAdapter adapter;
    
    final DocDownloadItem item;

    DocDownloadedDeleteListener(DocDownloadedAdapter adapter,DocDownloadItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View arg0)
    {
        // The OK label is on the negative button and runs DocFinishListener; the cancel label is
        // on the positive button and only dismisses the dialog.
        new InputDialogBuilder(adapter.activity).setTitle(AppUtils.getString2(R.string.doc_delete))
        .setMessage(AppUtils.getString2(R.string.doc_complete_del_confirm) + item.getDocumentname() + "?")
        .setNegativeButton(AppUtils.getString2(R.string.item_ok), new DocFinishListener(this))
        .setPositiveButton(AppUtils.getString2(R.string.item_cancel), new DocDownloadedCancelListener(this))
        .create().show();
    }
}
