/*
 * Handles a dialog button by closing the dialog it belongs to, whichever button index arrives as
 * which.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DeleteFinishedDocClickListener owner;

    DialogDismissListener(DeleteFinishedDocClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
