/*
 * Handles the share button of a folder row. It passes the activity, the adapter's current folder
 * id and name, and the row's folder to DocumentTransferHelper.openFolderListForShare, with null as
 * the second argument.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.FolderList;

class FolderActionListener implements View.OnClickListener {
    final DocumentFolderAdapter adapter;
    final FolderList folder;

    FolderActionListener(DocumentFolderAdapter adapter, FolderList folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        DocumentTransferHelper.openFolderListForShare(adapter.activity, null,
                adapter.folderId, adapter.folderName, folder);
    }
}
