/*
 * Handles taps on a folder row's main area. Outside edit mode it asks the activity to enter the
 * folder. In edit mode it clicks the row's checkbox, so the selection changes through
 * CheckChangeListener.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.FolderList;

class FolderClickListener implements View.OnClickListener {
    final DocumentFolderAdapter adapter;
    final FolderList folder;
    final DocumentFolderViewHolder holder;

    FolderClickListener(DocumentFolderAdapter adapter, FolderList folder, DocumentFolderViewHolder holder) {
        this.adapter = adapter;
        this.folder = folder;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.editMode) {

            adapter.activity.enterFolder(folder);

        } else {
            holder.checkBox.performClick();
        }
    }
}
