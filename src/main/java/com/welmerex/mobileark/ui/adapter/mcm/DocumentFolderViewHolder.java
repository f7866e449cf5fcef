/*
 * Holds the views of one row, looked up once in getView and kept in the row's tag. Rebinding a
 * recycled row therefore needs no findViewById calls. The adapter fills the fields directly.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class DocumentFolderViewHolder {
    final DocumentFolderAdapter adapter;
    ImageView typeIcon;
    ImageView arrowIcon;
    TextView nameText;
    TextView sizeText;
    View leftArea;
    TextView downloadedFlagText;
    TextView createTimeText;
    View folderDownLayout;
    View documentDownLayout;
    View downMenuLayout;
    ToggleButton checkBox;


    DocumentFolderViewHolder(DocumentFolderAdapter adapter) {
        this.adapter = adapter;
    }
}
