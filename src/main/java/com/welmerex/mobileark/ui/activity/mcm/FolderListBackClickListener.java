/*
 * Click listener that finishes FolderListActivity directly, without going through onBackPressed,
 * so any back handling there is skipped.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/** Used to close activity when pressed. */
class FolderListBackClickListener implements View.OnClickListener {
    final FolderListActivity activity;
    
    FolderListBackClickListener(FolderListActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
