package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/** Toggle folder list in directory panel. */
class FolderListToggleClickListener implements View.OnClickListener {
    final FolderListActivity activity;
    
    FolderListToggleClickListener(FolderListActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // When isPanelShown() returns true, the panel is hidden. Otherwise it is shown and refilled
        // from folderStack.
        if (activity.isPanelShown()) {
            activity.setPanelVisible(View.GONE);
        } else {
            activity.setPanelVisible(View.VISIBLE);
            activity.dirAdapter.setFolders(activity.folderStack);
            activity.dirAdapter.notifyDataSetChanged();
        }
    }

}
