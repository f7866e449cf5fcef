/*
 * Dialog button listener for the clear-downloads confirmation built by DownloadClearClickListener.
 * Pressing it just dismisses the dialog without touching any records.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

class DownloadClearCancelListener implements android.content.DialogInterface.OnClickListener {
    final DownloadClearClickListener owner;
    
    DownloadClearCancelListener(DownloadClearClickListener clearClickListener) {
        owner = clearClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
