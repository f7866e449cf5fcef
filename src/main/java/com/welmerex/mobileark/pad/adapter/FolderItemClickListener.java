/*
 * Handles a tap on a folder row. Outside selection mode the fragment enters the folder; in
 * selection mode the row's checkbox is clicked instead, so the selection change goes through
 * ItemCheckChangeListener.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mobileark.net.obj.FolderList;

class FolderItemClickListener implements OnClickListener {
    final EnterpriseShareAdapter adapter;
    final FolderList folder;
    final DocListViewHolder holder;
    
    FolderItemClickListener(EnterpriseShareAdapter adapter, FolderList folder, DocListViewHolder holder) {
        this.adapter = adapter;
        this.folder = folder;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        if (!adapter.selectionMode) {
            adapter.fragment.enterFolder(folder);
        }else{
            holder.checkBox.performClick();
        }
    }
}
