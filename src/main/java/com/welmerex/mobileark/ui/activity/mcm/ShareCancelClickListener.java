/*
 * Clears the current selection in EnterpriseDocShareActivity through the activity's clearSelection
 * method when the cancel button is clicked.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/** Cancel button click listener. */
class ShareCancelClickListener implements View.OnClickListener {

    final EnterpriseDocShareActivity activity;

    ShareCancelClickListener(EnterpriseDocShareActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.clearSelection();
    }
    
}
