/*
 * Holds the avatar, content, time and name views of one list row, plus the adapter that created
 * it, for reuse across binds.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.RoundImageView;

class ItemViewHolder {
    
    final ContentListAdapter adapter;
    
    RoundImageView avatarView;
    
    TextView contentView;
    
    TextView timeView;
    
    TextView nameView;
    
    ItemViewHolder(ContentListAdapter adapter) {
        this.adapter = adapter;
    }
    
}
