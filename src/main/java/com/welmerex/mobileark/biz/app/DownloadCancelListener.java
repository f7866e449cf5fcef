/*
 * Button handler that only dismisses the dialog; confirmDownload uses it as Cancel on the
 * stored-item size warning.
 */
package com.welmerex.mobileark.biz.app;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener{
    DownloadCancelListener()
    {

    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        dialog.dismiss();
    }
}
