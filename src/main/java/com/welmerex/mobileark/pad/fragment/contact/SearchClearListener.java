/*
 * Resets the forward screen's search. It empties the input, restores the search hint, and hides
 * the delete icon and every result view.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SearchClearListener implements View.OnClickListener{

	final TransformInfoFragment transformFragment;
	SearchClearListener(TransformInfoFragment fragment){
		this.transformFragment=fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		transformFragment.searchInput.setText("");
		transformFragment.searchInput.setHint(AppUtils.getString2(R.string.contact_search));
		transformFragment.searchDeleteView.setVisibility(View.GONE);
		transformFragment.noResultText.setVisibility(View.GONE);
		transformFragment.resultListView.setVisibility(View.GONE);
		transformFragment.noResultLayout.setVisibility(View.GONE);
		// The structure list is the only view left visible. This is the same state
		// TransformSearchTextWatcher sets for empty text.
		transformFragment.structureListView.setVisibility(View.VISIBLE);

	}
}
