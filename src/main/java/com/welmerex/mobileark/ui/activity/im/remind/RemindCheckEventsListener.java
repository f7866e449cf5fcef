/*
 * Handles taps on the navigation bar's third image by sending a CheckEventsEvent with a
 * CheckEventsRsp and showing the wait dialog; handleMessage deals with the CheckEventsRsp reply.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import android.view.View;

import com.welmerex.mobileark.net.event.CheckEventsEvent;
import com.welmerex.mobileark.net.rsp.CheckEventsRsp;

class RemindCheckEventsListener implements View.OnClickListener {
    final RemindUndoActivity activity;
    
    RemindCheckEventsListener(RemindUndoActivity a) {activity = a;}
    
    @Override
    public void onClick(View v) {
        // While the wait dialog is up, taps are dropped, so repeated taps do not start duplicate
        // requests.
        if(!activity.isWaitDialogShowing()) {
        	CheckEventsEvent event = new CheckEventsEvent();
        	CheckEventsRsp resp = new CheckEventsRsp();
        	activity.handleResponseAsync(event, resp);
        	activity.showWaitDialog();
        }
    }
}
