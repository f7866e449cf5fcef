/*
 * Button listener for the clear-uploads confirmation built by UploadClearClickListener. Pressing
 * it only dismisses the dialog and leaves the upload records as they are.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

class UploadClearCancelListener implements android.content.DialogInterface.OnClickListener {
    final UploadClearClickListener owner;
    
    UploadClearCancelListener(UploadClearClickListener clearClickListener) {
        owner = clearClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
}
