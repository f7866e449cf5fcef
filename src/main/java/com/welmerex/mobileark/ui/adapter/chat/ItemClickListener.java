/*
 * On click, passes the row position and session captured at construction to the adapter's
 * deleteListener. It does nothing while no listener is set, and the position does not follow later
 * list changes.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.SessionInfo;

class ItemClickListener implements View.OnClickListener{
	
	// the delete item click listener;
	final int position;
	final SessionInfo info;
	final MessageListAdapter adapter;
	
	ItemClickListener(MessageListAdapter adapter,int position,SessionInfo info) {
		this.adapter = adapter;
		this.position = position;
		this.info = info;
	}

	public void onClick(View view) {
		if (this.adapter.deleteListener != null) {
			this.adapter.deleteListener.onDeleteItem(this.position,this.info);
		}
	}
}
