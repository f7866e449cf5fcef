/*
 * View references for one share cell, kept in the cell's tag by ShareAdapter.getView.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareItemHolder {
    final ShareAdapter adapter;
    ImageView thumb;
    TextView nameText;
    
    ShareItemHolder(ShareAdapter adapter) {
        this.adapter = adapter;
    }
}
