package com.welmerex.mobileark.ui.widget;

import android.view.View;

/**
 * Click on a row of TagExpandableListView's header menu, by position.
 */
public interface MenuClickListener {
	void onMenuItemClick(View view, int position);
}
