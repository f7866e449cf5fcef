/*
 * Click listener that opens WatchDogMySelfActivity with modifyHandPw set, as a plain start. Unlike
 * the open and cancel flows, it expects no result back.
 */
package com.welmerex.mobileark.pad;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

class ModifyGestureClickListener implements View.OnClickListener {
    
    final GesturePadActivity activity;

    ModifyGestureClickListener(GesturePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WatchDogMySelfActivity.class);
        intent.putExtra("modifyHandPw", true);
        activity.startActivity(intent);
    }
}
