/*
 * Handles the folder footer's more button, shown only for share-permitted folders, by opening the
 * adapter's folder share menu with that folder and its row position.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.FolderList;

class ShareFolderClickListener implements View.OnClickListener {
    final EnterpriseFileAdapter adapter;
    final FolderList folder;
    final int position;

    ShareFolderClickListener(EnterpriseFileAdapter adapter, FolderList folder, int position) {
        this.adapter = adapter;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        adapter.showFolderMenu(folder, position);
    }
}
