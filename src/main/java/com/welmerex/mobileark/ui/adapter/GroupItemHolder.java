/*
 * Caches the name, close and delete views of one group row.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.TextView;

class GroupItemHolder  {
	final GroupListAdapter adapter;

	GroupItemHolder(GroupListAdapter adapter){
		this.adapter = adapter;
	}


	TextView nameView;
	View closeLayout;
	View deleteLayout;

}
