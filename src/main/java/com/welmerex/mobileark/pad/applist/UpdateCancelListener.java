/*
 * Dismisses the update confirmation dialog when its cancel button is tapped, with no other effect.
 */
package com.welmerex.mobileark.pad.applist;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final AppItemClickListener itemListener;
    
    UpdateCancelListener(AppItemClickListener itemListener) {
        this.itemListener = itemListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
