/*
 * Each instance carries one filter key and its label. A click stores the key as selectedFilter,
 * shows the label, hides the panel, and posts message 9 to the fragment's handler.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

/**
 * 点击筛选列表选项的事件
 * 
 */
class RemindFilterItemListener implements View.OnClickListener {
	RemindFilterItemListener(RemindUndoPadFragment fragment, String key, String value) {
		this.fragment = fragment;
		this.key = key;
		this.value = value;
	}

	final RemindUndoPadFragment fragment;

	final String key;

	final String value;

	@Override
	public void onClick(View v) {
		fragment.selectedFilter = key;
		fragment.selectText.setText(value);
		fragment.hideSelectPanel();
		fragment.getHandler().sendEmptyMessage(9);
	}
}
