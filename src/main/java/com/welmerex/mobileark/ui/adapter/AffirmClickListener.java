/*
 * Forwards a click on a GroupSelectAdapter row's cancel control to that adapter's item listener.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;

class AffirmClickListener implements View.OnClickListener {
	final GroupSelectAdapter owner;
	final CommonItemHolder holder;

	AffirmClickListener(GroupSelectAdapter adapter, CommonItemHolder holder) {
		this.owner = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// The listener is read at click time, so one set after binding still fires; if none is set
		// the click is dropped.
		if (owner.itemClickListener != null) {
			this.owner.itemClickListener.onItemClick(view, holder.getPosition());
		}
	}
}
