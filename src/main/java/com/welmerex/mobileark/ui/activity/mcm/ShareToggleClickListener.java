/*
 * Toggles the directory list of EnterpriseDocShareActivity, refilling dirAdapter from folderStack
 * when the list opens.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/** Toggle button click listener. */
class ShareToggleClickListener implements View.OnClickListener {

    final EnterpriseDocShareActivity activity;
    
    ShareToggleClickListener(EnterpriseDocShareActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The toggle acts only while rightTitle is not VISIBLE; otherwise the click is ignored.
        if (activity.rightTitle.getVisibility() != View.VISIBLE) {
            if (activity.isDirListShown()) {
                activity.setDirVisibility(View.GONE);
            } else {
                activity.setDirVisibility(View.VISIBLE);
                activity.dirAdapter.setFolders(activity.folderStack);
            }
        }
    }
}
