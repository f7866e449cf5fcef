package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocRefreshClickListener implements View.OnClickListener {

    final EnterpriseDocActivity activity;

    EnterpriseDocRefreshClickListener(EnterpriseDocActivity dActivity) {
        activity = dActivity;
    }

    @Override
    public void onClick(View v) {
        // Clears the selection first, then updates the count badge through updateDownloadCount.
        activity.clearSelectionAndHide();
        activity.updateDownloadCount();
    }

}
