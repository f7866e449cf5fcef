/*
 * Points the fragment's shared dropdownPopup at a new RemindItemMenuListener that holds this row's
 * list and position. It then shows the popup at the row and returns true so the press is consumed.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表长按事件
 */
class RemindItemLongClickListener implements AdapterView.OnItemLongClickListener {
	RemindItemLongClickListener(RemindUndoPadFragment fragment) {
		this.fragment = fragment;
	}

	final RemindUndoPadFragment fragment;

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
		// 设置监听器
		fragment.dropdownPopup.setListener(new RemindItemMenuListener(this, parent, position));
		// 显示弹窗
		fragment.dropdownPopup.show(view);

		return true;
	}
}
