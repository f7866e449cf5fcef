/*
 * Handles the reminder long-press menu: index 0 deletes the pressed row's event, and index 1
 * passes null to deleteEvent. Both broadcast "com.fh.gtasks.push". Every index, unmatched ones
 * included, still posts message 9 and closes the popup.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;
import android.widget.AdapterView;

import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetListener;

class RemindItemMenuListener implements ActionSheetListener {

	RemindItemMenuListener(RemindItemLongClickListener parent, AdapterView<?> view, int position) {
		this.parent = parent;
		this.view = view;
		this.position = position;
	}

	final RemindItemLongClickListener parent;

	final AdapterView<?> view;

	final int position;

	@Override
	public void onActionSelected(int index) {
		if (index == 0) {
			// 删除
			RemindStore.getInstance().deleteEvent((RemindEventInfo) view.getItemAtPosition(position));
			Intent intent = new Intent();
			intent.setAction("com.fh.gtasks.push");
			parent.fragment.activity.sendBroadcast(intent);
		} else if (index == 1) {
			// 删除全部
			RemindStore.getInstance().deleteEvent((RemindEventInfo) null);
			Intent intent = new Intent();
			intent.setAction("com.fh.gtasks.push");
			parent.fragment.activity.sendBroadcast(intent);
		}
		// 刷新列表
		parent.fragment.getHandler().sendEmptyMessage(9);
		parent.fragment.dropdownPopup.dismiss();
	}

}
