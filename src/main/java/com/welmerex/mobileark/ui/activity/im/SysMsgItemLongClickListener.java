/*
 * A long press on a system message opens the delete sheet anchored at the pressed row.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;
import android.widget.AdapterView;

class SysMsgItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final SysMsgActivity activity;
	
	SysMsgItemLongClickListener(SysMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击删除
		activity.loadingView.setActionListener(new SysMsgDeleteCallback(this, parent, position));
		activity.loadingView.show(view);
		// Returning true consumes the long press, so no click follows.
		return true;
	}
	
}
