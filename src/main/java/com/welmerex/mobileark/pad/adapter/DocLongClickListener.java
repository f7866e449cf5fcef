/*
 * Switches the enterprise share list into selection mode on a long press on a document row, but
 * only while the fragment's active flag is set. It shows the cancel button and bottom bar,
 * collapses any open menu and rebinds all rows.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

class DocLongClickListener implements OnLongClickListener {
    final EnterpriseShareAdapter adapter;
    DocLongClickListener(EnterpriseShareAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public boolean onLongClick(View v) {
        if(adapter.fragment.active){
            adapter.selectionMode = true;
            adapter.fragment.showCancelButton();
            if(adapter.expandedMenu != null)
                adapter.collapseItem(adapter.expandedMenu);
            adapter.fragment.setBottomBarVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        // Returns true even when the fragment is inactive, so the long press is consumed and no
        // click follows it.
        return true;
    }
}
