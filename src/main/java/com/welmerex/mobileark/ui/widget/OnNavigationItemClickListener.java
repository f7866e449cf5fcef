/*
 * Callback for a navigation item click, given the clicked view and its index.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

public abstract interface OnNavigationItemClickListener {
	public abstract void onNavigationItemClick(View view, int index);
}
