/*
 * Records the tapped list entry, read as a String, in currentValue, then calls
 * notifyDataSetChanged so the person list redraws with the new choice.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;
import android.widget.AdapterView;

class SelectPersonItemClickListener implements AdapterView.OnItemClickListener
{
	final SelectPersonInfoActivity activity;

	SelectPersonItemClickListener(SelectPersonInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		activity.currentValue = (String) parent.getItemAtPosition(position);
		activity.personInfoAdapter.notifyDataSetChanged();
    }

}
