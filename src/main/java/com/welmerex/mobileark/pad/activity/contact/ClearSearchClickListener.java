/*
 * Resets the search box when its clear control is tapped: empties the text, restores the hint,
 * hides the clear control and every search result view, and shows the contact tree again.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ClearSearchClickListener implements View.OnClickListener{

	AddContactActivityPad activity;
	
	ClearSearchClickListener(AddContactActivityPad activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(View v) {

		activity.searchInput.setText("");

		activity.searchInput.setHint(AppUtils.getString2(R.string.contact_search));

		activity.searchDeleteView.setVisibility(View.GONE);

		activity.noResultText.setVisibility(View.GONE);

		activity.searchListView.setVisibility(View.GONE);

		activity.noResultLayout.setVisibility(View.GONE);

		activity.structureListView.setVisibility(View.VISIBLE);

	}

}
