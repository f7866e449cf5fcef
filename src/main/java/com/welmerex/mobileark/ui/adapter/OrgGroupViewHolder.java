/*
 * Caches a group row's arrow, right arrow, head image, name and count views, kept as the row's
 * tag, plus the owning adapter.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrgGroupViewHolder
{
    ImageView arrowImage;
    ImageView rightArrowImage;
    ImageView headImage;
    TextView groupName;
    TextView groupNum;


    final OrgExpandableListAdapter adapter;
    
    OrgGroupViewHolder(OrgExpandableListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
