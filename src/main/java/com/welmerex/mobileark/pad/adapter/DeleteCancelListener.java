/*
 * Cancel path of the dialog built by DownloadingDeleteListener. A click only dismisses the dialog
 * and leaves the download and the list as they were.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener
{
    final DownloadingDeleteListener deleteDialog;

    DeleteCancelListener(DownloadingDeleteListener deleteDialog)
    {
        this.deleteDialog = deleteDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
