/*
 * Confirm action for deleting a finished download. It removes the download, deletes the matching
 * row from the mobark_doc_finish table, redraws the list and closes the dialog.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.DialogInterface;

import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mcm.DocumentTransferHelper;

class DownloadedDeleteConfirmListener implements DialogInterface.OnClickListener
{
    final DownloadedDeleteListener listener;

    DownloadedDeleteConfirmListener(DownloadedDeleteListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DocumentTransferHelper.deleteDownload(listener.adapter.context,
                listener.item);

        DocDownloadDao docDownloadDao = DocDownloadDao
                .getInstance(listener.adapter.context);
        // The row is matched on type "1" and on the item's document id. Both values are bound as
        // arguments, not joined into the clause text.
        String table = "mobark_doc_finish";
        String whereClause = " type=? and documentid=? ";
        String[] whereArgs = new String[] { "1", listener.item.getDocumentid() };
        docDownloadDao.delete(table, whereClause, whereArgs);

        // The adapter redraws before the fragment updates its right-hand layout, and the dialog
        // closes last.
        listener.adapter.notifyDataSetChanged();
        listener.adapter.fragment.selectRightLayout();
        dialog.dismiss();
    }
}
