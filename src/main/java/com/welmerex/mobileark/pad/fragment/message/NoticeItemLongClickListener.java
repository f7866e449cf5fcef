/*
 * On a long press, points the fragment's shared popup at a new NoticeItemMenuListener for that
 * row, shows the popup at the row, and returns true so the press counts as handled.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.widget.AdapterView;

class NoticeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	NoticeItemLongClickListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	final NoticeFragment fragment;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		fragment.popup.setListener(new NoticeItemMenuListener(this, position));
		fragment.popup.show(view);
		return true;
	}
}
