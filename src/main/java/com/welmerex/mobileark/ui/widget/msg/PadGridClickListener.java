/*
 * Routes a tap in the pad extension grid to its matching ItemClickCallback, then closes the panel.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.view.View;
import android.widget.AdapterView;

/**
 * 底部GRID的条目点击监听
 */
class PadGridClickListener implements AdapterView.OnItemClickListener {
	final MsgPadRelativeLayout layout;

	PadGridClickListener(MsgPadRelativeLayout rl) {
		layout = rl;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 每页6个条目
		ItemClickCallback listener = (ItemClickCallback) layout.listeners.get(layout.pageIndex * 6+ position);
		// A null callback leaves the panel open.
		if (listener != null) {
			listener.onItemClick(view);
			layout.hideMoreLayout();
		}
	}
}
