/*
 * Opens a child folder clicked in FolderListActivity's file list. enterFolder records the folder,
 * the path bar redraws, and the adapter is refilled with that folder's children from folderMap.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.FolderList;

import java.util.ArrayList;

/** Folder path click listener. */
class FolderListSubItemClickListener implements AdapterView.OnItemClickListener {
    final FolderListActivity activity;
    
    FolderListSubItemClickListener(FolderListActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Object obj = parent.getItemAtPosition(position);
        if (obj instanceof FolderList) {
            FolderList f = (FolderList) obj;
            
            activity.enterFolder(f);
            activity.updatePathBar();

            // The lookup uses getFolderid() as its key, the same key FolderListItemClickListener
            // uses when moving back up the path.
            ArrayList<FolderList> folders = activity.folderMap.get(f.getFolderid());
            activity.fileAdapter.setFolders(folders);
            activity.fileAdapter.notifyDataSetChanged();
        }
    }
}
