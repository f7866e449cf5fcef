/*
 * Switches the list into selection mode on a long press on a folder row, as the document version
 * does but without checking the fragment's active flag. Returning true consumes the press.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

class FolderLongClickListener implements OnLongClickListener {
    
    final EnterpriseShareAdapter adapter;
    FolderLongClickListener(EnterpriseShareAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public boolean onLongClick(View v) {
        adapter.selectionMode = true;
        adapter.fragment.showCancelButton();
        if(adapter.expandedMenu != null)
            adapter.collapseItem(adapter.expandedMenu);
        adapter.fragment.setBottomBarVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        return true;
    }
}
