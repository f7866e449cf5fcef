/*
 * On a long press of the user's own row, shows the popup anchored on the whole row view. It goes
 * through the adapter's pad fragment on a pad and through ContentListActivity otherwise.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.view.View;

import com.welmerex.mobileark.ui.activity.im.channel.ContentListActivity;
import com.welmerex.util.DeviceUtil;

class SelfItemLongClickListener implements View.OnLongClickListener{
	final ContentListAdapter adapter;
	final View view;
	final int position;

	SelfItemLongClickListener(ContentListAdapter adapter,View view,int position){
		this.adapter=adapter;
		this.view=view;
		this.position=position;
	}
	@Override
	public boolean onLongClick(View arg0) {
		if(DeviceUtil.isPad(adapter.context)){
			adapter.padFragment.showPopup(view, position);
		}else{
			((ContentListActivity)adapter.context).showPopup(view, position);
		}
		// Returning false leaves the long press unconsumed, so a click can still follow.
		return false;
	}
}
