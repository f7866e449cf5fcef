/*
 * Holds the checkbox, icon, name and arrow views of one file row, kept in the row's tag by
 * FileListAdapter.getView.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class FileViewHolder {
    final FileListAdapter adapter;
    ToggleButton checkBox;
    ImageView iconView;
    TextView nameText;
    View arrowView;

    FileViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
