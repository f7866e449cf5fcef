/*
 * Opens the delete popup over a long-pressed row, giving it a new choice listener bound to that
 * row's position. Returning true consumes the gesture, so no item click also fires.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import android.view.View;
import android.widget.AdapterView;

class RemindItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RemindUndoActivity activity;
    
    RemindItemLongClickListener(RemindUndoActivity a) {activity = a;}
    
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        activity.popup.setListener(new RemindDeleteChoiceListener(this, parent, position));
        activity.popup.show(view);
        
        return true;
    }
}
