/*
 * Carries out the choice picked in the system message action sheet for one long-pressed row. Index
 * 0 deletes that row's message by id, index 1 deletes all stored push messages, and any other
 * index deletes nothing.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.PushMessageInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetListener;
import com.welmerex.push.db.PushMessageDao;

class SysMsgDeleteListener implements ActionSheetListener {
    final SysMsgLongClickListener outerListener;
    final AdapterView adapterView;
    /**
     * The position is captured at long-press time but read only when an action is chosen, so it
     * refers to the list as it was at the long press.
     */
    final int position;

    SysMsgDeleteListener(SysMsgLongClickListener outerListener, AdapterView adapterView, int position) {
        this.outerListener = outerListener;
        this.adapterView = adapterView;
        this.position = position;
    }

    @Override
    public void onActionSelected(int index) {
        if (index == 0) {
            PushMessageInfo pushMessageInfo = (PushMessageInfo)adapterView.getItemAtPosition(position);
            PushMessageDao pushMessageDao = PushMessageDao.getInstance(outerListener.fragment.activity);
            pushMessageDao.deleteMessage(pushMessageInfo.getId());
        } else if (index == 1) {
            PushMessageDao pushMessageDao = PushMessageDao.getInstance(outerListener.fragment.activity);
            pushMessageDao.deleteAll();
        }

        // Whichever index was chosen, message 9 is posted to the handler and the popup is
        // dismissed.
        outerListener.fragment.getHandler().sendEmptyMessage(9);
        outerListener.fragment.popup.dismiss();
    }
}
