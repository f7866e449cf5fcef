/*
 * Removes a chosen person from the selection screen: the clicked position indexes selectedPersons,
 * and the adapter is then told to redraw.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.adapter.OnItemClickListener;

class GroupSelectRemoveListener implements OnItemClickListener {
	final GroupSelectPersonActivity activity;

	GroupSelectRemoveListener(GroupSelectPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int i) {
		activity.selectedPersons.remove(i);
		activity.personAdapter.notifyDataSetChanged();
	}
}
