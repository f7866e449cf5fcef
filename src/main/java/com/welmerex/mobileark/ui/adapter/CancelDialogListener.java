/*
 * Dialog button handler that only dismisses the cancel confirmation built by
 * CancelDownloadListener, leaving the download running.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CancelDownloadListener owner;

    CancelDialogListener(CancelDownloadListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
