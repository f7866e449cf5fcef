package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/** Returns to the root folder and closes the operations panel. */
class DocRefreshClickListener implements View.OnClickListener {

    final EnterpriseDocActivity activity;

    DocRefreshClickListener(EnterpriseDocActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Ignored while loading. Otherwise it updates the operations badge first and then toggles the
        // operations panel.
        if (!activity.isLoading()) {
            activity.updateOpsBadge();
            activity.toggleOpsPanel();
        }
    }
    
}
