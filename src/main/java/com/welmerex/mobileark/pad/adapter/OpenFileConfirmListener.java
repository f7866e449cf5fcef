/*
 * Confirm action of the open-file dialog. It closes the dialog, then passes the row's item and the
 * adapter's context to DocumentTransferHelper.openDownloadedFile.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.DialogInterface;

import com.welmerex.mcm.DocumentTransferHelper;

class OpenFileConfirmListener implements DialogInterface.OnClickListener
{
    final DownloadedItemClickListener listener;

    OpenFileConfirmListener(
            DownloadedItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is dismissed first, so it is gone before the file is opened.
        dialog.dismiss();
        DocumentTransferHelper.openDownloadedFile(listener.item,
                listener.adapter.context);
    }
}
