/*
 * Holder that caches the name view and delete button of one share user row.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.TextView;

class ShareUserViewHolder
{
    TextView nameView;
    
    View deleteButton;
}
