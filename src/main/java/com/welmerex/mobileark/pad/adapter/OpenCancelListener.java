/*
 * Cancel action of the open-file dialog. It only dismisses the dialog and leaves the downloaded
 * file unopened.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.DialogInterface;

class OpenCancelListener implements DialogInterface.OnClickListener
{
    final DownloadedItemClickListener listener;

    OpenCancelListener(DownloadedItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
