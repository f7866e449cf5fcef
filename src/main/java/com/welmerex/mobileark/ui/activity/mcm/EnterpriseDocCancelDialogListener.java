/*
 * Dialog button listener that only dismisses the dialog that was clicked; the button index is
 * ignored, so every button behaves the same.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

class EnterpriseDocCancelDialogListener implements android.content.DialogInterface.OnClickListener {

    final EnterpriseDocActivity activity;

    EnterpriseDocCancelDialogListener(EnterpriseDocActivity dActivity) {
        activity = dActivity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
