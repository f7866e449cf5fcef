package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/** Hide menu/directory panel when clicked. */
class FolderListHideMenuClickListener implements View.OnClickListener {
    final FolderListActivity activity;
    
    FolderListHideMenuClickListener(FolderListActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // The panel hides only when isPanelShown() is true. The other layout and the mask always
        // hide.
        if (activity.isPanelShown()) {
            activity.setPanelVisible(View.GONE);
        }
        activity.setOtherLayoutVisible(View.GONE);
        activity.setMaskBackground(View.GONE);

    }

}
