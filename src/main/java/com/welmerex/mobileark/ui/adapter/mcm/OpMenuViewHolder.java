/*
 * Holder that caches the icon, label and badge count views of one menu grid cell.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.ImageView;
import android.widget.TextView;

class OpMenuViewHolder
{
    ImageView logo;
    
    TextView nameView;
    
    TextView countView;
}
