/*
 * Applies a choice from the notice long-press menu: index 0 deletes one notice and index 1 deletes
 * them all. Every index then updates the pull-load setting, refreshes the adapter, broadcasts a
 * notice-change action and closes the popup.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;

import com.welmerex.im.notice.NoticeStore;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetListener;

class NoticeItemMenuListener implements ActionSheetListener {

	NoticeItemMenuListener(NoticeItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	final NoticeItemLongClickListener parent;

	final int position;

	@Override
	public void onActionSelected(int index) {
		if (index == 0) {
			NoticeStore.getInstance().deleteNotices(parent.fragment.adapter.getNotice(position));
			NotifyEventInfo remindEventInfo = parent.fragment.displayList.get(position);
			parent.fragment.displayList.remove(position);
			parent.fragment.allNotices.remove(remindEventInfo);
			// The row freed by the deletion is filled with the next notice not yet shown.
			if (parent.fragment.displayList.size() < parent.fragment.allNotices.size()) {
				// This picks the right notice only while displayList holds the first entries of
				// allNotices in the same order.
				parent.fragment.displayList.add((NotifyEventInfo) parent.fragment.allNotices.get(parent.fragment.displayList.size()));
			}
			if (parent.fragment.displayList.size() < 15 && parent.fragment.hasMore) {
				parent.fragment.page++;
				parent.fragment.displayList.addAll(parent.fragment.getPageItems(parent.fragment.page, 15));
			}
			// hasMore holds when more than (page + 1) × 15 notices remain; e.g. page 0 with 39
			// notices left after a delete gives 39 > 15, so true.
			if (parent.fragment.allNotices.size() > parent.fragment.page * 15 + 15) {
				parent.fragment.hasMore = true;
			} else {
				parent.fragment.hasMore = false;
			}
		} else if (index == 1) {
			// Null is passed to deleteNotices for this case, and both local lists are then cleared
			// to match.
			NoticeStore.getInstance().deleteNotices((NotifyEventInfo) null);
			parent.fragment.displayList.clear();
			parent.fragment.allNotices.clear();
			parent.fragment.hasMore = false;
		}
		parent.fragment.listView.setPullLoadEnable(parent.fragment.hasMore);
		parent.fragment.adapter.notifyDataSetChanged();
		Intent intent = new Intent();
		intent.setAction("im_isnoticegonggao");
		parent.fragment.activity.sendBroadcast(intent);
		parent.fragment.popup.dismiss();
	}

}
