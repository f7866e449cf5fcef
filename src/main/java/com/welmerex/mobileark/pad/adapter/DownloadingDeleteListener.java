/*
 * Delete button handler for a download in progress. It shows a confirm dialog that names the
 * document: DeleteConfirmListener stops and removes the download, and DeleteCancelListener just
 * closes the dialog.
 */
package com.welmerex.mobileark.pad.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DownloadingDeleteListener implements OnClickListener
{
    /**
     * The dialog listeners read both fields and reach the adapter's context and fragment through
     * this object.
     */
    final DocDownloadAdapter adapter;
    final DocDownloadItem    document;

    DownloadingDeleteListener(DocDownloadAdapter adapter,
            DocDownloadItem document)
    {
        this.adapter = adapter;
        this.document = document;
    }

    @Override
    public void onClick(View view)
    {
        // The message is the confirm text, then the document name, then "?". OK is wired to the
        // negative slot and Cancel to the positive one.
        InputDialogBuilder build = new InputDialogBuilder(adapter.context)
                .setTitle(AppUtils.getString2(R.string.doc_delete))
                .setMessage(
                        AppUtils.getString2(R.string.doc_complete_del_confirm)
                                + document.getDocumentname() + "?")
                .setNegativeButton(AppUtils.getString2(R.string.item_ok),
                        new DeleteConfirmListener(this))
                .setPositiveButton(AppUtils.getString2(R.string.item_cancel),
                        new DeleteCancelListener(this));
        Dialog dialog = build.create();
        dialog.show();
    }
}
