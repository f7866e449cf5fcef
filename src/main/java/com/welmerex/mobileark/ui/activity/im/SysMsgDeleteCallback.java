/*
 * Acts on the choice made in the system message delete sheet: index 0 deletes the pressed message
 * by its id, and index 1 deletes all stored push messages. Any index then posts message 9 and
 * dismisses the sheet.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.PushMessageInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetListener;
import com.welmerex.push.db.PushMessageDao;

class SysMsgDeleteCallback implements ActionSheetListener {
	
	final SysMsgItemLongClickListener owner;
	
	final AdapterView adapterView;
	
	/**
	 * The position is captured at long-press time and read only when index 0 is chosen.
	 */
	final int position;
	
	SysMsgDeleteCallback(SysMsgItemLongClickListener owner, AdapterView adapterView, int position) {
		this.owner = owner;
		this.adapterView = adapterView;
		this.position = position;
	}
	
	@Override
	public void onActionSelected(int index) {
		if (index == 0) {
			PushMessageInfo pm = (PushMessageInfo) this.adapterView.getItemAtPosition(position);
			PushMessageDao.getInstance(owner.activity).deleteMessage(pm.getId());					
		}else if (index == 1) {
			PushMessageDao.getInstance(owner.activity).deleteAll();
		}
		owner.activity.getHandler().sendEmptyMessage(9);
		owner.activity.loadingView.dismiss();
	}

}
