/*
 * On a long press of a sub-item row, shows the popup for the row's position, anchored on the row's
 * main layout.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.mobileark.ui.activity.im.channel.ContentListActivity;
import com.welmerex.util.DeviceUtil;

class OtherItemLongClickListener implements View.OnLongClickListener{
	final ContentListAdapter adapter;
	final LinearLayout layout;
	final int position;
	OtherItemLongClickListener(ContentListAdapter adapter,LinearLayout layout,int position){
		this.adapter=adapter;
		this.layout=layout;
		this.position=position;
	}
	@Override
	public boolean onLongClick(View arg0) {
		if(DeviceUtil.isPad(adapter.context)){
			// On a pad, setPadFragment must already have been called; otherwise the context must
			// be a ContentListActivity.
			adapter.padFragment.showPopup(layout, position);
		}else{
			((ContentListActivity)adapter.context).showPopup(layout, position);
		}
		// Returning false reports the press as not consumed, so the view's click listener can
		// still fire on release.
		return false;
	}
}
