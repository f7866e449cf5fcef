/*
 * Holder that caches the name view and selection toggle of one share user row.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.TextView;
import android.widget.ToggleButton;

class ShareUserSelectViewHolder
{
    TextView nameView;
    
    ToggleButton checkBox;
}
