/*
 * Enters edit mode on a long press on a folder row, as DocumentLongClickListener does, but without
 * checking autoRefresh. It shows the edit UI and bottom bar, collapses the expanded row, then
 * rebinds the list.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

class FolderLongClickListener implements View.OnLongClickListener {
    final DocumentFolderAdapter adapter;

    FolderLongClickListener(DocumentFolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.editMode = true;
        adapter.activity.showEditMode();
        if (adapter.expandedView != null) {
            adapter.collapse(adapter.expandedView);
        }
        adapter.activity.setBottomBarVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

        return true;
    }
}
