package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/** Forwards the click to the activity's back handling. */
class FolderListBackPressedListener implements View.OnClickListener {
    final FolderListActivity activity;
    
    FolderListBackPressedListener(FolderListActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // Uses onBackPressed rather than finish(), so the activity's own back handling runs.
        activity.onBackPressed();
    }

}
