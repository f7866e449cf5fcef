/*
 * Click listener that sends a view tap to the activity's back handling, so the view acts like the
 * back key.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocBackClickListener implements View.OnClickListener {

    final EnterpriseDocActivity activity;

    EnterpriseDocBackClickListener(EnterpriseDocActivity dActivity) {
        activity = dActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
