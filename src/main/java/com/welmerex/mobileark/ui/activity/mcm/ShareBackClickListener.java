/*
 * Routes the back button click through EnterpriseDocShareActivity.onBackPressed, so it behaves the
 * same as the system back key.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/** Back click listener. */
class ShareBackClickListener implements View.OnClickListener {
    final EnterpriseDocShareActivity activity;
    
    ShareBackClickListener(EnterpriseDocShareActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
