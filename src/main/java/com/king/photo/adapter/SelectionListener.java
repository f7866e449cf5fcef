/*
 * Callback that PhotoAdapter uses to report a cell's checkbox click and its new state.
 */
package com.king.photo.adapter;

import android.widget.CheckBox;

public interface SelectionListener
{
	public void onCheckChanged(CheckBox checkBox, int position, boolean checked, CheckBox preView);
}
