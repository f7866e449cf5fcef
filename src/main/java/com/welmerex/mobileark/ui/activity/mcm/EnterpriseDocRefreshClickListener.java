package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocRefreshClickListener implements View.OnClickListener {

    final EnterpriseDocActivity activity;

    EnterpriseDocRefreshClickListener(EnterpriseDocActivity dActivity) {
        activity = dActivity;
    }

    @Override
    public void onClick(View v) {
        // Clears the selection first, then reloads through initHandler.
        activity.clearSelectionAndHide();
        activity.initHandler();
    }

}
