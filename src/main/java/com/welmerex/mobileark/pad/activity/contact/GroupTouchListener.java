/*
 * Closes the open item in the group list when a touch lands outside every row; the touch itself is
 * never consumed.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.MotionEvent;
import android.view.View;

class GroupTouchListener implements View.OnTouchListener {
    final GroupManagePadActivity activity;

    GroupTouchListener(GroupManagePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int position = this.activity.groupListView.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
        // pointToPosition returns -1 (AdapterView.INVALID_POSITION) when the point hits no row,
        // for example empty space below the last item.
        if(position == -1) {
            this.activity.groupAdapter.closeOpenItem();
        }
        // Returning false lets the list still handle the same touch for scrolling, dragging and
        // item clicks.
        return false;
    }
}
