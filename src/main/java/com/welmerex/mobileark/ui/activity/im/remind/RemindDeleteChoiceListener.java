/*
 * Acts on the choice made in the long-press popup for one row. Option 0 deletes that row's event
 * from RemindStore, option 1 calls deleteEvent with null, and any other index deletes nothing. In
 * every case it then posts message 9 so the list is rebuilt, and closes the popup.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import android.widget.AdapterView;

import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetListener;

class RemindDeleteChoiceListener implements ActionSheetListener {
    final RemindItemLongClickListener parent;
    final AdapterView listView;
    final int position;
    
    RemindDeleteChoiceListener(RemindItemLongClickListener p, AdapterView lv, int pos) {
        parent = p;
        listView = lv;
        position = pos;
    }
    
    @Override
    public void onActionSelected(int action) {
        if (action == 0)
            RemindStore.getInstance().deleteEvent((RemindEventInfo) listView.getItemAtPosition(position));
        else if (action == 1)
            RemindStore.getInstance().deleteEvent(null);
        parent.activity.getHandler().sendEmptyMessage(9);
        parent.activity.popup.dismiss();
    }
}
