/*
 * Click listener that collapses the document screen's overlays: the folder list if shown, the
 * operations grid, the other layout and the list background.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocResetClickListener implements View.OnClickListener {

    final EnterpriseDocActivity activity;

    EnterpriseDocResetClickListener(EnterpriseDocActivity dActivity) {
        activity = dActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isListVisible()) {
            activity.setDirVisibility(View.GONE);
        }
        activity.hideOpsGrid();
        activity.setOtherLayoutVisibility(View.GONE);
        activity.setListBackground(View.GONE);
    }

}
