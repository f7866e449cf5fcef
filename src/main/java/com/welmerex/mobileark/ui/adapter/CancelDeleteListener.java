/*
 * Dialog button handler that only dismisses the delete confirmation built by DeleteAppListener,
 * leaving the app untouched.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteAppListener owner;

    CancelDeleteListener(DeleteAppListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
