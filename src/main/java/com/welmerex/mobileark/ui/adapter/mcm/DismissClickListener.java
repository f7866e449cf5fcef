/*
 * Dialog button handler that only dismisses its dialog; showDeleteDialog attaches it to the cancel
 * label.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final EnterpriseFileAdapter adapter;

    DismissClickListener(EnterpriseFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
