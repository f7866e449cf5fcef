/*
 * Click listener that opens or closes the folder path list, but only while the right title is not
 * visible.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocToggleClickListener implements View.OnClickListener {

    final EnterpriseDocActivity activity;

    EnterpriseDocToggleClickListener(EnterpriseDocActivity dActivity) {
        activity = dActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.rightTitle.getVisibility() != View.VISIBLE) {
            boolean isListVisible = activity.isListVisible();
            if (isListVisible) {
                activity.setDirVisibility(View.GONE);
            } else {
                // On opening, the adapter is reloaded from folderStack, so it shows the current
                // path.
                activity.setDirVisibility(View.VISIBLE);
                activity.dirAdapter.setFolders(activity.folderStack);
                activity.dirAdapter.notifyDataSetChanged();
            }
        }
    }
}
