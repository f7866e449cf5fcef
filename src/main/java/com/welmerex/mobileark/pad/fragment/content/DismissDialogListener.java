/*
 * Dialog button handler that only closes the dialog it was clicked in. The held fragment reference
 * is not used by onClick.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ContentLeftPadFragment fragment;

    DismissDialogListener(ContentLeftPadFragment contentLeftPadFragment) {
        this.fragment = contentLeftPadFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
