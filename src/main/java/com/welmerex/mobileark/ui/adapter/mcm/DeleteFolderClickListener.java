/*
 * Handles a tap on a folder's delete button by opening the adapter's delete confirmation. The
 * folder is named there as the folder label string followed by the folder name, and its row
 * position is passed along.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DeleteFolderClickListener implements View.OnClickListener {
    final FolderList folder;
    final EnterpriseFileAdapter adapter;
    final int position;

    DeleteFolderClickListener(EnterpriseFileAdapter adapter,
            FolderList folder, int position) {
        this.adapter = adapter;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showDeleteDialog(
                folder,
                AppUtils.getString(R.string.doc_folder)
                        + folder.getFoldername(), position);
    }
}
