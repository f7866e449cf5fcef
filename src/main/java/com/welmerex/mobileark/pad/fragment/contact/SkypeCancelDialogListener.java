/*
 * Cancel button of the Skype install dialog. It only dismisses the dialog and leaves the card
 * unchanged.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;

class SkypeCancelDialogListener implements DialogInterface.OnClickListener {
    final SkypeCallClickListener owner;

    SkypeCancelDialogListener(SkypeCallClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
