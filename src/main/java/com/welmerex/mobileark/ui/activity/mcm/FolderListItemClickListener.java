/*
 * Handles a click in FolderListActivity's path list. Clicking a folder found in folderStack drops
 * the entries after it and shows its child folders from folderMap. Every click then hides the
 * panel and redraws the path bar.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.FolderList;

/** Folder path click listener. */
class FolderListItemClickListener implements AdapterView.OnItemClickListener {
    final FolderListActivity activity;
    
    FolderListItemClickListener(FolderListActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        final Object obj = parent.getItemAtPosition(position);
        if (obj instanceof FolderList) {
            FolderList f = (FolderList) obj;
            int location = activity.folderStack.indexOf(f);
            if (location != -1) {
                // The stack is trimmed and the title changed only for an entry below the top. For
                // example, location 0 in a stack of 3 leaves just that root. The adapter is
                // refilled even when the top entry is clicked.
                if (location < activity.folderStack.size() - 1) {
                    while (activity.folderStack.size() > location + 1) {
                        activity.folderStack.remove(location + 1);
                    }
                    activity.setMainTitle(f.getFoldername());
                }
                activity.fileAdapter.setFolders(activity.folderMap.get(f.getFolderid()));
            }
        }
        
        activity.setPanelVisible(View.GONE);
        activity.updatePathBar();
    }
}
