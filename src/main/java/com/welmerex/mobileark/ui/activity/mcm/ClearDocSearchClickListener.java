/*
 * Click handler that clears the search text of the DocFileSearchActivity it holds, without
 * starting a new search.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class ClearDocSearchClickListener implements
		View.OnClickListener {

	final DocFileSearchActivity activity;

	ClearDocSearchClickListener(DocFileSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
	}

}
