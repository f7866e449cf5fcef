/*
 * Switches the adapter into edit mode on a long press on a document row. It shows the activity's
 * edit UI and bottom bar, collapses any expanded row, then rebinds the list.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

class DocumentLongClickListener implements View.OnLongClickListener {
    final DocumentFolderAdapter adapter;

    DocumentLongClickListener(DocumentFolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {

        // When autoRefresh is false, the press is consumed without entering edit mode.
        if (!adapter.activity.autoRefresh) {
            return true;
        }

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
