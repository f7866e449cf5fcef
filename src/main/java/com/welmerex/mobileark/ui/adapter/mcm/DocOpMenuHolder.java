/*
 * Plain holder for the icon, name and count views of one menu row.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.ImageView;
import android.widget.TextView;

class DocOpMenuHolder
{
    ImageView logo;
    
    TextView nameView;
    
    TextView countView;
}
