/*
 * Handles a click in EnterpriseDocActivity's folder path list. Clicking a folder that sits below
 * the top of folderStack drops the deeper entries, makes that folder current (id, permissions and
 * title) and reloads the list. Every click then hides the directory panel and redraws the path
 * bar.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.FolderList;

/** Folder path click listener. */
class DocFolderItemClickListener implements AdapterView.OnItemClickListener {

    final EnterpriseDocActivity activity;

    DocFolderItemClickListener(EnterpriseDocActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Object obj = parent.getItemAtPosition(position);
        if (obj instanceof FolderList) {
            FolderList f = (FolderList) obj;
            int location = activity.folderStack.indexOf(f);
            if (location != -1) {
                // Only an entry below the top acts. For example, with a stack of size 4 and
                // location 1, index 2 is removed twice, leaving 2 entries, and the list reloads.
                // Clicking the top entry changes nothing.
                if (location < activity.folderStack.size() - 1) {
                    while (activity.folderStack.size() > location + 1) {
                        activity.folderStack.remove(location + 1);
                    }
                    activity.folderId = f.getFolderid();
                    activity.setFolderPermissions(f);
                    activity.setMainTitle(f.getFoldername());
                    activity.refreshListView();
                }
            }
        }

        activity.setDirVisibility(View.GONE);
        activity.updatePathBar();
    }
    
}
