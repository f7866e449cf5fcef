/*
 * Shows the popup for a reply row on long press. On a pad it anchors on the whole row view;
 * otherwise it anchors on the holder's replyLayout through ContentListActivity.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.view.View;

import com.welmerex.mobileark.ui.activity.im.channel.ContentListActivity;
import com.welmerex.util.DeviceUtil;

class ReplyItemLongClickListener implements View.OnLongClickListener{
	final ContentListAdapter adapter;
	final View view;
	final int position;
	final ReplyHolder holder;
	ReplyItemLongClickListener(ContentListAdapter adapter,View view,int position,ReplyHolder holder){
		this.adapter=adapter;
		this.view=view;
		this.position=position;
		this.holder=holder;
	}
	@Override
	public boolean onLongClick(View arg0) {
		if(DeviceUtil.isPad(adapter.context)){
			adapter.padFragment.showPopup(view, position);
		}else{
			((ContentListActivity)adapter.context).showPopup(holder.replyLayout, position);
		}
		// Not consuming the long press lets the row's other listeners still receive the event.
		return false;
	}
	
}
