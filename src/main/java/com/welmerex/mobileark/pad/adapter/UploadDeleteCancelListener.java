/*
 * Cancel action of the upload delete dialog built by UploadDeleteListener. It only dismisses the
 * dialog and leaves the upload as it was.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.DialogInterface;

class UploadDeleteCancelListener implements DialogInterface.OnClickListener
{
    final UploadDeleteListener deleteListener;

    UploadDeleteCancelListener(UploadDeleteListener deleteListener)
    {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
