/*
 * On a long press, points the activity's shared popup menu at a new delete callback bound to the
 * pressed position and shows it. Returning true consumes the event so that no normal click
 * follows.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.View;
import android.widget.AdapterView;

class NoticeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NoticeActivity activity;

    NoticeItemLongClickListener(NoticeActivity activity) {
        this.activity = activity;
    }



    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        activity.popupMenu.setListener(new NoticeDeleteCallback(this, position));
        activity.popupMenu.show(view);
        return true;
    }




}
