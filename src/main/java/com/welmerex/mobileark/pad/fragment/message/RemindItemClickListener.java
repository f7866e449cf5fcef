/*
 * Logs an analytics event for each tapped reminder row, then hands the position, row view and list
 * to the fragment's handleItemClick, which does the rest.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.PageTitles;

class RemindItemClickListener implements AdapterView.OnItemClickListener {
	RemindItemClickListener(RemindUndoPadFragment fragment) {
		this.fragment = fragment;
	}

	final RemindUndoPadFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobileArkUAAAgent.getInstance(fragment.activity).onEvent("MP_EVENT_CLICK", PageTitles.statLabel18, "RemindUndoPadFragment");
		fragment.handleItemClick(position, view, parent);
	}
}
