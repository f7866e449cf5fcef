/*
 * Applies one select-panel choice. It stores the choice's key as filterKey, where empty means all
 * events, shows its name in the label, hides the panel and posts message 9 to reload the filtered
 * list.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import android.view.View;

class RemindFilterItemListener implements View.OnClickListener {
    final RemindUndoActivity activity;
    final String filterKey;
    final String filterValue;
    
    RemindFilterItemListener(RemindUndoActivity a, String key, String value) {
        activity = a;
        filterKey = key;
        filterValue = value;
    }
    
    @Override
    public void onClick(View v) {
        activity.filterKey = filterKey;
        activity.selectLabel.setText(filterValue);
        activity.hideSelectPanel();
        activity.getHandler().sendEmptyMessage(9);
    }
}
