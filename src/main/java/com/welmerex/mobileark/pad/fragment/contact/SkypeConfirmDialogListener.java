/*
 * OK button of the Skype install dialog. It asks the card to run requestCheckApp through the
 * owning call listener, then dismisses the dialog.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.DialogInterface;

class SkypeConfirmDialogListener implements DialogInterface.OnClickListener {
    final SkypeCallClickListener owner;

    SkypeConfirmDialogListener(SkypeCallClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.fragment.requestCheckApp();
        dialog.dismiss();
    }
}
