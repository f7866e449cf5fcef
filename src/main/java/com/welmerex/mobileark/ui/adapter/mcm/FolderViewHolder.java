/*
 * Holds one folder row's name and icon views in the row's tag for FolderListAdapter.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
    final FolderListAdapter adapter;
    TextView nameText;
    ImageView iconView;

    FolderViewHolder(FolderListAdapter adapter) {
        this.adapter = adapter;
    }
}
