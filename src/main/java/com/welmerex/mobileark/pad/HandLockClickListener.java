/*
 * Click listener that starts WatchDogMySelfActivity for a result, choosing the cancel or open
 * hand-lock flow by whether the toggle is checked.
 */
package com.welmerex.mobileark.pad;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.watchdog.service.WatchDogMySelfActivity;

class HandLockClickListener implements View.OnClickListener {

    final GesturePadActivity activity;

    HandLockClickListener(GesturePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unchecked starts the cancel flow with request code 6. Checked first stores
        // isOpenHandLock as true, then starts the open flow with request code 5.
        if (!activity.openHandPwToggle.isChecked()) {
            Intent intent = new Intent(activity, WatchDogMySelfActivity.class);
            intent.putExtra("cancelHandLock", true);
            activity.startActivityForResult(intent, 6);
            activity.openHandPwToggle.setChecked(false);
        } else {
            activity.gestureService.putBoolean("isOpenHandLock", true);
            Intent intent = new Intent(activity, WatchDogMySelfActivity.class);
            intent.putExtra("openHandLock", true);
            activity.startActivityForResult(intent, 5);
            activity.openHandPwToggle.setChecked(true);
        }
    }

}
