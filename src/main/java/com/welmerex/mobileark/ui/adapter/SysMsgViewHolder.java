/*
 * Holds the five text views of one system message row, looked up once and reused through the row's
 * tag.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.TextView;

class SysMsgViewHolder {

    final SysMsgAdapter adapter;

    TextView titleView;

    TextView contentView;

    TextView datetimeView;

    TextView dateView;
    
    TextView sourceView;
    
    SysMsgViewHolder(SysMsgAdapter adapter) {
        this.adapter = adapter;
    }

}
