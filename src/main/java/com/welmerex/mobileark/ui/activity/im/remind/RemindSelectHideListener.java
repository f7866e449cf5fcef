/*
 * Closes the filter panel and gray mask when the mask is tapped, leaving filterKey unchanged.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import android.view.View;

class RemindSelectHideListener implements View.OnClickListener {
    final RemindUndoActivity activity;
    
    RemindSelectHideListener(RemindUndoActivity a) {activity = a;}
    
    @Override
    public void onClick(View v) {
        activity.hideSelectPanel();
    }
}
