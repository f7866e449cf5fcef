/*
 * Starts a move of one folder: a tap hands the adapter's activity, pad fragment and file type,
 * with OP_MOVE, to DocumentTransferHelper.openFolderListForFragment.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent.OP;
import com.welmerex.mobileark.net.obj.FolderList;

class MoveFolderClickListener implements View.OnClickListener {
    final FolderList folder;
    final EnterpriseFileAdapter adapter;

    MoveFolderClickListener(EnterpriseFileAdapter adapter, FolderList folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        DocumentTransferHelper.openFolderListForFragment(adapter.activity, adapter.padFragment,
                folder, OP.OP_MOVE, adapter.fileType);
    }
}
