package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOptionItemClickListener;

class RegionSelectListener implements OnOptionItemClickListener {
	final PhoneBindPadFragment fragment;
	final int index;
	
	RegionSelectListener(PhoneBindPadFragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}
	
	@Override
	public void onOptionItemClick(View v) {
		// index must be valid for both prefixes and regions; both arrays are read at the same
		// position.
		fragment.prefixView.setText(fragment.prefixes[index]);
		fragment.locationView.setText(fragment.regions[index]);
	}

}
