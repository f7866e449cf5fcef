/*
 * Opens a row's delete area when its close area is tapped. If another row is already open, it
 * clears that state and asks the adapter to rebind first. In both cases this row ends up open.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

class GroupItemClickListener implements View.OnClickListener {
	final GroupListAdapter adapter;
	final View closeLayout;
	final View deleteLayout;
	final int position;

	GroupItemClickListener(GroupListAdapter adapter, View closeLayout, View deleteLayout, int position) {
		this.adapter = adapter;
		this.closeLayout = closeLayout;
		this.deleteLayout = deleteLayout;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.getOpenPosition() == -1) {
			closeLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
			adapter.setOpenPosition(position);
		} else {
			// Resetting to -1 and then notifying makes the rows rebind without the old open row;
			// openPosition is set again below, so rebinding also keeps this row open.
			adapter.setOpenPosition(-1);
			adapter.notifyDataSetChanged();
			closeLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
			adapter.setOpenPosition(position);
		}
	}
}
