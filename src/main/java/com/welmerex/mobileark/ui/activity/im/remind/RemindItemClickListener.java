/*
 * Forwards a row tap to the activity after logging a click statistic through the analytics agent.
 * The statistic is recorded even when the activity then ignores the tap because the wait dialog is
 * showing.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.util.PageTitles;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;

class RemindItemClickListener implements AdapterView.OnItemClickListener {
    final RemindUndoActivity activity;
    
    RemindItemClickListener(RemindUndoActivity a) {activity = a;}
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		MobileArkUAAAgent.getInstance(activity)
				.onEvent("MP_EVENT_CLICK", PageTitles.statLabel18, "RemindUndoActivity");
        activity.handleItemClick(position, view, parent);
    }
}
