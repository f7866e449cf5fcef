/*
 * Handles a path-list click in EnterpriseDocShareActivity. An ancestor folder in folderStack
 * becomes current, deeper entries are dropped and everything refreshes. Every click then hides the
 * directory list and redraws the path.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.FolderList;

/** Folder path click listener. */
class ShareFolderItemClickListener implements AdapterView.OnItemClickListener {

    final EnterpriseDocShareActivity activity;

    ShareFolderItemClickListener(EnterpriseDocShareActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Object obj = parent.getItemAtPosition(position);
        if (obj instanceof FolderList) {
            FolderList f = (FolderList) obj;
            int location = activity.folderStack.indexOf(f);
            if (location != -1) {
                // Clicking the top entry matches but skips this block, so nothing reloads. For
                // example, location 2 in a stack of 5 trims it to 3 entries.
                if (location < activity.folderStack.size() - 1) {
                    while (activity.folderStack.size() > location + 1) {
                        activity.folderStack.remove(location + 1);
                    }
                    activity.currentFolderId = f.getFolderid();
                    activity.setMainTitle(f.getFoldername());
                    activity.refreshAll();
                }
            }
        }

        activity.setDirVisibility(View.GONE);
        activity.showDirPath();
    }
    
}
