/*
 * Dialog button listener whose click dismisses that dialog and does nothing else, whichever button
 * index is passed.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

class EnterpriseDocDialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final EnterpriseDocActivity activity;

    EnterpriseDocDialogDismissListener(EnterpriseDocActivity dActivity) {
        activity = dActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
