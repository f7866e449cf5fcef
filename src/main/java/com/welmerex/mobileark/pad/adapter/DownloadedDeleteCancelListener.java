/*
 * Cancel action of the dialog built by DownloadedDeleteListener. It only dismisses the dialog, so
 * the downloaded file and its database row stay.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.DialogInterface;

class DownloadedDeleteCancelListener implements DialogInterface.OnClickListener
{
    final DownloadedDeleteListener listener;

    DownloadedDeleteCancelListener(DownloadedDeleteListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
