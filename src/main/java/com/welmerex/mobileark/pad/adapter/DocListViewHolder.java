/*
 * Holds references to the child views of one EnterpriseShareAdapter row, together with the adapter
 * that owns the row.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class DocListViewHolder
{
    final EnterpriseShareAdapter adapter;

    DocListViewHolder(EnterpriseShareAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * The constructor sets none of these view fields. Each one stays null until the code that
     * builds the row assigns it.
     */
    TextView     nameView;
    TextView     pathView;
    TextView     timeView;
    TextView     stateView;
    ToggleButton checkBox;
    ImageView    typeIcon;
    ImageView    moreIcon;
    View         actionLayout;
    View         progressLayout;
    View         menuLayout;
    View         borderLayout;
}
