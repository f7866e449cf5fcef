/*
 * Callback receiving the clicked view and the position of its row.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

public interface OnItemClickListener {
	public void onItemClick(View view, int position);
}
