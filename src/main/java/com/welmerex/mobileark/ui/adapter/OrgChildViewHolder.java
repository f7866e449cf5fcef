/*
 * Caches a child row's name, count and bottom-line views, kept as the row's tag, plus the owning
 * adapter.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.TextView;

class OrgChildViewHolder
{
	OrgChildViewHolder(OrgExpandableListAdapter adapter)
	{
	    super();
	    this.adapter = adapter;
	}

    TextView nameText;
    View bottomLine;
    TextView numText;
    final OrgExpandableListAdapter adapter;
}
