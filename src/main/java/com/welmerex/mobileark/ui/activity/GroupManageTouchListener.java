/*
 * Closes the open row of the group list when a touch lands outside every row. The touch is never
 * consumed.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class GroupManageTouchListener implements View.OnTouchListener {
    final GroupManageActivity activity;
    
    GroupManageTouchListener(GroupManageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int position = activity.dragListView.pointToPosition(
                (int) event.getX(), (int) event.getY());
        // pointToPosition returns -1, AdapterView.INVALID_POSITION, when the point is not over any
        // row.
        if (position == -1) {
            activity.groupAdapter.closeOpenItem();
        }
        // Returning false lets the list go on handling the touch normally, for example to scroll.
        return false;
    }
}
